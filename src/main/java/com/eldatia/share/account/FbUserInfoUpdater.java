/*
 * Builds the extra signup info from Facebook data and stores it on the server as the data6 user
 * field. The Facebook birthday, hometown, schools and companies serve as defaults, and each is
 * replaced by the value the server returned for the first uid when that value is non-empty. The
 * merged values go to the login manager's buildSignupInfo, and its result, when not null, is sent
 * through updateUserInfo with UserData6Callback.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.log.LogDelegate;

import java.util.HashMap;
import java.util.List;

final class FbUserInfoUpdater implements AppUserInfoListener {
    final FacebookUserInfoCallback owner;
    final String birthday, hometown;
    final List schools, companies;

    FbUserInfoUpdater(FacebookUserInfoCallback owner, String birthday, String hometown, List schools, List companies) {
        this.owner = owner;
        this.birthday = birthday;
        this.hometown = hometown;
        this.schools = schools;
        this.companies = companies;
    }

    @Override
    public final void onUserInfoChanged(int[] uids, AppUserInfoMap[] infoMaps) throws RemoteException {
        String birthday = this.birthday;
        String hometown = this.hometown;
        List schools = this.schools;
        List companies = this.companies;
        // Both arrays must be non-null and non-empty, and only the first uid and first info map
        // are used; otherwise the Facebook values pass through unchanged.
        if (infoMaps != null && infoMaps.length > 0 && uids != null && uids.length > 0) {
            UserInfoStruct fbUserInfo = UserInfoStructParser.create(uids[0], infoMaps[0].infos);
            if (!TextUtils.isEmpty(fbUserInfo.birthday))
                birthday = fbUserInfo.birthday;
            if (!TextUtils.isEmpty(fbUserInfo.hometown))
                hometown = fbUserInfo.hometown;
            if (fbUserInfo.schools != null && fbUserInfo.schools.size() > 0)
                schools = fbUserInfo.schools;
            if (fbUserInfo.companies != null && fbUserInfo.companies.size() > 0)
                companies = fbUserInfo.companies;
        }
        String userInfo = owner.updater.manager.buildSignupInfo(birthday, hometown, schools, companies);
        // A null result from buildSignupInfo means no update is sent at all.
        if (userInfo != null) {
            HashMap map = new HashMap();
            map.put("data6", userInfo);
            // Visitors are only logged; the update is still sent for them.
            if (UserSession.isVisitor()) {
                LogDelegate.info(LoginManager.TAG, "initFBUserInfo, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                com.eldatia.share.proto.user.UserInfoRequests.updateUserInfo(map, new UserData6Callback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onUserInfoRemoved(int resCode) throws RemoteException {
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
