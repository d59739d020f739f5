/*
 * Merges the Facebook profile values with the account's stored user info and writes the result
 * back as the data6 field. Stored values win: birthday, hometown, schools and companies are each
 * replaced only when the stored value is non-empty. After the merge, it records the Facebook user
 * id and the "1" token marker on the helper, composes the third-party JSON and sends the update.
 * UserInfoUpdateCallback receives the result.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.ui.user.loginregister.UserInfoComposer;
import com.eldatia.share.utils.storage.UserSession;

import java.util.HashMap;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class ProfileUpdateCallback implements AppUserInfoListener {
    /**
     * These values come parsed from the Graph response; any of them may be null when the response
     * had no JSON or lacked the field.
     */
    final String birthday;
    final List companies;
    final String hometown;
    final ProfileInfoParser parent;
    final List schools;

    ProfileUpdateCallback(ProfileInfoParser parser, String birthdayVal, String hometownVal, List schoolList, List companyList) {
        this.parent = parser;
        this.birthday = birthdayVal;
        this.hometown = hometownVal;
        this.schools = schoolList;
        this.companies = companyList;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] userIds, AppUserInfoMap[] userInfoMaps) throws RemoteException {
        String birthdayVal = this.birthday;
        String hometownVal = this.hometown;
        List schoolList = this.schools;
        List companyList = this.companies;
        // Only the first id and map are read, matching the single uid that was requested. With no
        // maps or no ids, the Facebook values are used unchanged.
        if (!(userInfoMaps == null || userInfoMaps.length <= 0 || userIds == null || userIds.length <= 0)) {
            UserInfoStruct parsed = UserInfoStructParser.create(userIds[0], userInfoMaps[0].infos);
            // For example, a stored birthday "1990-07-14" replaces the Facebook birthday, while an
            // empty stored hometown keeps the Facebook hometown.
            if (!TextUtils.isEmpty(parsed.birthday)) {
                birthdayVal = parsed.birthday;
            }
            if (!TextUtils.isEmpty(parsed.hometown)) {
                hometownVal = parsed.hometown;
            }
            // A stored list counts only when it has at least one entry; an empty stored list keeps
            // the Facebook list.
            if (parsed.schools != null && parsed.schools.size() > 0) {
                schoolList = parsed.schools;
            }
            if (parsed.companies != null && parsed.companies.size() > 0) {
                companyList = parsed.companies;
            }
        }
        // The user id comes from the access token held by FetchProfileRunnable, two levels up the
        // chain.
        this.parent.parent.owner.userName = this.parent.parent.token.getUserId();
        this.parent.parent.owner.loginToken = "1";
        String jsonStr = UserInfoComposer.composeThirdPartyInfoJson("fb", this.parent.parent.owner.userName, this.parent.parent.owner.loginToken, birthdayVal, hometownVal, schoolList, companyList);
        // A null JSON skips the update, so UserInfoUpdateCallback never runs and the pending
        // callback gets no token through this path.
        if (jsonStr != null) {
            HashMap<String, String> updateFields = new HashMap<>();
            updateFields.put("data6", jsonStr);
            // A visitor session is only logged; the update is still sent.
            if (UserSession.isVisitor()) {
                LogDelegate.info(FacebookLoginHelper.TAG, "initFBUserInfo, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                UserInfoRequests.updateUserInfo(updateFields, new UserInfoUpdateCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onUserInfoRemoved(int userId) throws RemoteException {
    }
}
