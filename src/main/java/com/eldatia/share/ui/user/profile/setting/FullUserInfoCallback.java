/*
 * Receives user info results, parses the first entry into a UserInfoStruct and copies its
 * hometown, birthday, companies and schools into the activity's own struct. It then sets
 * fullInfoFetched and posts BindUserRunnable so bindUser runs on the UI thread. Removal events are
 * ignored, and asBinder returns null.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.os.IBinder;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;

final class FullUserInfoCallback implements AppUserInfoListener {
    final InStatusProfileSettingActivity activity;

    FullUserInfoCallback(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserInfoChanged(int[] ints, AppUserInfoMap[] appUserInfoMaps) {
        // Returns without changes once the activity is finishing or when either array is null or
        // empty; only element 0 of each array is used.
        if (activity.isFinishedOrFinishing() || appUserInfoMaps == null || appUserInfoMaps.length <= 0 || ints == null || ints.length <= 0) return;
        UserInfoStruct userInfoStruct = UserInfoStructParser.create(ints[0], appUserInfoMaps[0].infos);
        activity.mUserInfoStruct.hometown = userInfoStruct.hometown;
        activity.mUserInfoStruct.birthday = userInfoStruct.birthday;
        activity.mUserInfoStruct.companies = userInfoStruct.companies;
        activity.mUserInfoStruct.schools = userInfoStruct.schools;
        activity.fullInfoFetched = true;
        activity.runOnUiThread(new BindUserRunnable(this));
    }

    @Override
    public final void onUserInfoRemoved(int resCode) {
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
