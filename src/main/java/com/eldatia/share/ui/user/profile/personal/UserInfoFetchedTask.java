package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.HashMap;

/*package*/final class UserInfoFetchedTask implements Runnable {

    final UserProfileFragment fragment;
    final HashMap userMap;

    UserInfoFetchedTask(UserProfileFragment fragment, HashMap userMap) {
        this.fragment = fragment;
        this.userMap = userMap;
    }

    @Override
    public final void run() {
        if (fragment.isUIAccessible()) {
            // A map with no entry for this uid is treated as a network failure.
            UserInfoStruct user = (UserInfoStruct) userMap.get(fragment.mUid);
            if (user == null) {
                fragment.showNetworkError();
            } else {
                fragment.mUser = user;
                if(fragment.mProfileInteract != null) {
                    fragment.mProfileInteract.onFetchUser(fragment.mUser);
                }
                // The listener is told first, then the header is bound to the same struct and its
                // button set up for it (edit on my own profile), as a user passed in is.
                fragment.mProfileHeaderView.bindUserInfo(fragment.mUser);
                fragment.mProfileHeaderView.setUpFollowUI();
            }
        }
    }
}
