/*
 * Second step of LoginUtils.updateSocialInfo. It receives the fetched info for the current user
 * and builds a third-party JSON from the given nickname and avatar URLs plus birthday, hometown,
 * schools and companies parsed from that info. It writes the JSON back as data6, and
 * UpdateSocialInfoResultCallback reports the outcome through this object's callback. A null JSON
 * ends with onCompleteWithCode(-1), and a removal notice ends with onComplete without writing.
 */
package com.eldatia.share.utils;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.ui.user.loginregister.UserInfoComposer;
import com.eldatia.share.utils.storage.UserSession;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

final class UpdateSocialInfoCallback implements AppUserInfoListener {
    /**
     * May be null; each use in this class and in UpdateSocialInfoResultCallback checks it first.
     */
    final ResultListener callback;
    final String nickName;

    UpdateSocialInfoCallback(String nickName, String avatarUrl, String bigAvatarUrl, ResultListener callback) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.bigAvatarUrl = bigAvatarUrl;
        this.callback = callback;
    }

    final String avatarUrl;
    final String bigAvatarUrl;

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        HashMap<String, String> infoMap = new HashMap<>();
        String thirdInfo;
        // Only the first uid and info entry are used. If either array is null or empty, the JSON
        // holds just the given names and URLs, with null for the other fields.
        if (!(infos == null || infos.length <= 0 || uids == null || uids.length <= 0)) {
            UserInfoStruct struct = UserInfoStructParser.create(uids[0], infos[0].infos);
            thirdInfo = UserInfoComposer.composeThirdPartyInfoJson(this.nickName, this.avatarUrl, this.bigAvatarUrl, struct.birthday, struct.hometown, struct.schools, struct.companies);
        } else {
            thirdInfo = UserInfoComposer.composeThirdPartyInfoJson(this.nickName, this.avatarUrl, this.bigAvatarUrl, null, null, null, null);
        }
        LogDelegate.info("LoginUtils", "updateSocialInfo json:" + thirdInfo);
        // A null JSON is reported as code -1 and nothing is sent.
        if (thirdInfo == null) {
            if (this.callback != null) {
                this.callback.onCompleteWithCode(-1);
            }
        } else {
            infoMap.put("data6", thirdInfo);
            LogDelegate.info("LoginUtils", "updateUserInfo infoMap:" + infoMap.toString());
            boolean isVisitor = UserSession.isVisitor();
            // Visitor status is only logged; the write still goes out.
            if (isVisitor) {
                LogDelegate.info("LoginUtils", "updateSocialInfo, visitor call PCS_AppUpdateUserInfo!");
            }
            // If the service is unbound, the error is printed and callback is never called.
            try {
                UserInfoRequests.updateUserInfo(infoMap, new UpdateSocialInfoResultCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A removal notice is passed to callback as completion, without any write.
     */
    @Override
    public final void onUserInfoRemoved(int uid) throws RemoteException {
        LogDelegate.info("LoginUtils", "updateSocialInfo AppUserLet.fetchUserInfosNoDb onFetchFailed");
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
