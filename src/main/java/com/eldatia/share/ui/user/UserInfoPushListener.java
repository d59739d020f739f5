/*
 * Forwards every user-info push to the manager's static handler, together with the owning manager.
 */
package com.eldatia.share.ui.user;

import com.eldatia.share.proto.user.UserInfoPush;
import sg.bigo.svcapi.PushCallback;

final class UserInfoPushListener extends PushCallback<UserInfoPush> {
    final AppUserManager owner;

    UserInfoPushListener(AppUserManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onPush(UserInfoPush push) {
        AppUserManager.handleUserInfoPush(this.owner, push);
    }
}
