/*
 * Callback for the new-fans-count request. A UserInfoResponse is routed to
 * AppUserManager.handleUserInfoResponse with the integer listener. A timeout is logged and ends in
 * listener.onFailure(13) rather than a count.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;
import com.eldatia.share.proto.user.UserInfoRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class GetNewFansCountCallback extends RequestCallback<UserInfoRes> {

  final AppUserManager appUserManager;
  final IntResultListener listener;

  GetNewFansCountCallback(AppUserManager appUserManager, IntResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(UserInfoRes response) {
    AppUserManager.handleUserInfoResponse(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "getNewFansCount onTimeout");
    // A null listener means the timeout is only logged. A RemoteException from onFailure is
    // printed and swallowed.
    if (listener != null) {
      try {
        listener.onFailure(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
