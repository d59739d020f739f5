/*
 * Handles the result of saving freshly uploaded avatar URLs to the user profile. On success it
 * reports a stat event when eventSetHead is set, posts the success to the uploader's handler with
 * the avatar flag on, stores the three URLs in the config service and broadcasts them inside the
 * app package. Any error code turns into an upload failure with code 9.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadTask;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class AvatarUploadCallback implements ResultListener {
    final HeadIconUploader uploader;
    final UploadTask task;
    final String bigUrl;
    final String midUrl;
    final String smallUrl;

    AvatarUploadCallback(HeadIconUploader uploader, UploadTask task, String bigUrl, String midUrl, String smallUrl) {
        this.uploader = uploader;
        this.task = task;
        this.bigUrl = bigUrl;
        this.midUrl = midUrl;
        this.smallUrl = smallUrl;
    }

    @Override
    public final void onComplete() throws RemoteException {
        if (!TextUtils.isEmpty(task.eventSetHead)) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, task.eventSetHead, null);
        }
        LogDelegate.info(HeadIconUploader.TAG, "notifySucced:" + task.toString());
        // Posting moves the queue advance and listener calls onto the handler's thread instead of
        // running them here.
        uploader.handler.post(new UploadSuccessRunnable(uploader, task, bigUrl, midUrl, smallUrl, true));
        try {
            // If the config service is unbound, the exception is only printed and no broadcast
            // goes out, but the success already posted still stands.
            ConfigServiceProxy.setUrl(smallUrl);
            ConfigServiceProxy.setBigUrl(bigUrl);
            ConfigServiceProxy.setMiddleUrl(midUrl);
            Intent intent = new Intent("com.eldatia.share.action.ACTION_AVATAR_URL_CHANGE");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage("com.eldatia.share");
            intent.putExtra("key_url", smallUrl);
            intent.putExtra("key_url_mid", midUrl);
            intent.putExtra("key_url_big", bigUrl);
            AppContextHolder.getContext().sendBroadcast(intent);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        // resCode is not inspected; every error becomes failure code 9.
        uploader.notifyFailed(task, 9);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
