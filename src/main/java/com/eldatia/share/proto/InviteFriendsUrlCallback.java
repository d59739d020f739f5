/*
 * Carries the reply to the friend-invite share URL request sent by
 * ShareServiceImpl.startLiveShare. The response is logged at debug level and forwarded with the
 * captured listener to ShareServiceImpl.handleInviteFriendsUrlRes, while a timeout is logged and
 * reported to the listener as code 13.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.callback.ShareUrlResultListener;
import com.eldatia.share.proto.protocol.ShareUrlFriendsRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class InviteFriendsUrlCallback
        extends RequestCallback<ShareUrlFriendsRes> {
    final ShareUrlResultListener listener;
    final ShareServiceImpl outer;

    InviteFriendsUrlCallback(ShareServiceImpl paramShareServiceImpl, ShareUrlResultListener paramShareUrlResultListener) {
        this.outer = paramShareServiceImpl;
        this.listener = paramShareUrlResultListener;
    }

    @Override
    public final void onResponse(ShareUrlFriendsRes paramShareUrlFriendsRes)
    {
        // The handler logs the same response again at debug level, so each reply appears twice in
        // the log.
        LogDelegate.debug("LiveShareManager", paramShareUrlFriendsRes.toString());
        ShareServiceImpl.handleInviteFriendsUrlRes(paramShareUrlFriendsRes, this.listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.error("LiveShareManager", "getInviteFriendsShareUrl timeout");
        // A null listener means the timeout is only logged; a RemoteException from onError is
        // printed, not rethrown.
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
