/*
 * Push subscriber that forwards each UserStatusRecord pushed by the server to
 * AppUserManager.handleUserStatusPush, together with the manager it was created with.
 */
package com.eldatia.share.ui.user;

import com.eldatia.share.proto.user.UserStatusRecord;

import sg.bigo.svcapi.PushCallback;

final class UserPushListener extends PushCallback<UserStatusRecord> {

  final AppUserManager appUserManager;

  UserPushListener(AppUserManager appUserManager) {
    this.appUserManager = appUserManager;
  }

  @Override
  public final void onPush(UserStatusRecord response) {
    AppUserManager.handleUserStatusPush(appUserManager, response);
  }
}
