/*
 * Handles the HTTP reply of the head-icon upload. If the reply parses to all three size URLs, it
 * starts the user-info update with AvatarUpdateCallback and stops the upload stat for the login
 * source. A partial reply or an HTTP failure sends control back to
 * LoginManager.retryUploadHeadIcon with the same source and gender.
 */
package com.eldatia.share.account;

import android.util.SparseArray;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.networkclient.http.HttpUtils;
import com.eldatia.share.stat.UploadStatTracker;
import com.eldatia.share.ui.user.loginregister.UserInfoComposer;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.framework.service.http.core.ResponseCallback;
import sg.bigo.log.LogDelegate;

import java.util.HashMap;

final class HeadIconUploadCallback implements ResponseCallback {
    final LoginManager owner;
    final String gender, loginSource;

    HeadIconUploadCallback(LoginManager loginManager, String gen, String src) {
        owner = loginManager;
        gender = gen;
        loginSource = src;
    }

    @Override
    public final void onSuccess(int i, String res) {
        LogDelegate.info(LoginManager.TAG, "upload headicon res:" + i + ", result:" + res);

        SparseArray array = HttpUtils.parseUrlMap(res);

        // Keys 1, 2 and 3 hold the big, small and middle URLs, as the debug log prints them; a
        // single missing key counts as a failed upload.
        if (array.get(2) != null && array.get(3) != null && array.get(1) != null) {
            LogDelegate.debug(LoginManager.TAG, "big:" + (String) array.get(1) + ",middle:" + (String) array.get(3) + "small:" + (String) array.get(2) +
                    "mGender:" + gender);
            HashMap map = new HashMap();
            // data1 gets the small URL, data2 the gender JSON built with the big URL, and data5
            // the middle URL.
            map.put("data1", array.get(2));
            String genderJson = UserInfoComposer.composeGenderJson(gender, (String) array.get(1));
            map.put("data2", genderJson);
            map.put("data5", array.get(3));
            if (UserSession.isVisitor()) {
                LogDelegate.info(LoginManager.TAG, "uploadHeadIcon, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                com.eldatia.share.proto.user.UserInfoRequests.updateUserInfo(map, new AvatarUpdateCallback(this, array, map));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Runs even when the request could not be sent because the service was unbound.
            UploadStatTracker.stop(loginSource);
        } else {
            owner.retryUploadHeadIcon(loginSource, gender);
        }
    }

    @Override
    public final void onFailure(int code, String result, Throwable throwable) {
        LogDelegate.debug(LoginManager.TAG, "upload headicon error:" + code + ", result:" + result + ", t:" + throwable);
        owner.retryUploadHeadIcon(loginSource, gender);
    }
}
