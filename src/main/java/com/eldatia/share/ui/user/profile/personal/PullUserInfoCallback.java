/*
 * Forwards a loaded uid-to-user-info map to the presenter's fragment unchanged. When loading
 * fails, it shows the fragment's network error.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.UserInfoCallback;

import java.util.HashMap;

final class PullUserInfoCallback implements UserInfoCallback {
    final UserProfilePresenter owner;

    PullUserInfoCallback(UserProfilePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onUserInfoLoaded(HashMap<Integer, UserInfoStruct> integerUserInfoStructHashMap) {
        owner.fragment.onPullUserInfoSuccess(integerUserInfoStructHashMap);
    }

    @Override
    public final void onLoadFailed() {
        this.owner.fragment.showNetworkError();
    }
}
