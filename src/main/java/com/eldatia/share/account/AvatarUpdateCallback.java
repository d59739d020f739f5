/*
 * Receives the result of the user-info update that follows a successful head-icon upload. On
 * success it reports the event, copies the three uploaded avatar URLs and the gender into the
 * config service, and broadcasts a user-info sync to the app's own package. On failure it reports
 * a timeout or a failure event with the code. It reads the gender and the login manager's context
 * through the upload callback that created it.
 */
package com.eldatia.share.account;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.ParamMap;

import sg.bigo.log.LogDelegate;

import java.util.HashMap;

final class AvatarUpdateCallback implements ResultListener {
    final HeadIconUploadCallback owner;
    /**
     * Uploaded URLs keyed by size code, as parsed from the upload response.
     */
    final SparseArray urls;
    /**
     * The update request map; on failure its data1 entry, the small avatar URL, is reported.
     */
    final HashMap params;

    AvatarUpdateCallback(HeadIconUploadCallback headIconCallback, SparseArray uploadedUrls, HashMap updateParams) {
        owner = headIconCallback;
        urls = uploadedUrls;
        params = updateParams;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.debug(LoginManager.TAG, "update user info success : avatar gender");
        try {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_avatarurl_success", null);
            // The keys match the upload callback: 2 is stored as the avatar URL, 1 as the big
            // avatar URL, 3 as the middle one.
            ConfigServiceProxy.setUrl((String) urls.get(2));
            ConfigServiceProxy.setBigUrl((String) urls.get(1));
            ConfigServiceProxy.setMiddleUrl((String) urls.get(3));
            ConfigServiceProxy.setGender(owner.gender);
            Intent intent = new Intent("com.eldatia.share.action.SYNC_USER_INFO");
            intent.setPackage("com.eldatia.share");
            owner.owner.context.sendBroadcast(intent);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        // Code 13 is reported as a timeout with no parameters; any other code, e.g. 5, goes out as
        // reason "5" together with the data1 value.
        if (13 == code) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_avatarurl_fail_timeout", null);
        } else {// 失败的几种原因
            ParamMap map = new ParamMap();
            map.put("reason", String.valueOf(code));
            map.put("value", (String) params.get("data1"));
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_avatarurl_fail", map);
        }
        LogDelegate.debug(LoginManager.TAG, "update user info fail : avatar gender" + code);
    }
}
