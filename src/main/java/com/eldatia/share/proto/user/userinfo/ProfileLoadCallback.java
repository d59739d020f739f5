/*
 * Bridges a profile pull for one uid to a UserBriefCallback: from the loaded map it takes the
 * entry for that uid, converts it with toBrief and reports the brief.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.UserInfoCallback;

import java.util.HashMap;

class ProfileLoadCallback implements UserInfoCallback {
    final UserBriefProvider manager;
    final int uid;
    final UserBriefProvider.UserBriefCallback callback;

    ProfileLoadCallback(UserBriefProvider manager, int uid, UserBriefProvider.UserBriefCallback callback) {
        this.manager = manager;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public final void onUserInfoLoaded(HashMap<Integer, UserInfoStruct> map) {
        UserInfoStruct struct = map.get(uid);
        // If the map has no entry for the uid, or the load fails, the callback is never invoked.
        if (struct != null) {
            callback.onBriefLoaded(this.uid, com.eldatia.share.proto.user.userinfo.UserBriefProvider.toBrief(struct));
        }
    }

    @Override
    public final void onLoadFailed() {
    }
}
