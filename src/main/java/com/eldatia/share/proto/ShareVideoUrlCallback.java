/*
 * Handles the reply to the packet sent by ShareServiceImpl.reportLiveShare, forwarding it through
 * ShareServiceImpl.handleShareVideoUrlRes so the captured listener gets its url, content and extra
 * fields; a timeout is logged and reported to the listener as code 13.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.callback.ShareUrlResultListener;
import com.eldatia.share.proto.protocol.UrlContentPacket;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class ShareVideoUrlCallback
        extends RequestCallback<UrlContentPacket> {
    final ShareUrlResultListener listener;
    final ShareServiceImpl outer;

    ShareVideoUrlCallback(ShareServiceImpl paramShareServiceImpl, ShareUrlResultListener paramShareUrlResultListener) {
        this.outer = paramShareServiceImpl;
        this.listener = paramShareUrlResultListener;
    }

    @Override
    public final void onResponse(UrlContentPacket paramUrlContentPacket) {
        ShareServiceImpl.handleShareVideoUrlRes(paramUrlContentPacket, this.listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.error("LiveShareManager", "getShareVideoUrl timeout");
        // A null listener means the timeout is only logged; a RemoteException thrown by onError is
        // printed and not rethrown.
        if (this.listener != null) {
            try {
                this.listener.onError(13);
                return;
            } catch (RemoteException localRemoteException) {
                localRemoteException.printStackTrace();
            }
        }
    }
}
