/*
 * Callback for the ban check request. A UserStatusReq response is passed with the listener to
 * AppUserManager.handleCheckBanRes. On timeout the callback logs and sends result code 13 through
 * onResultCode.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListenerEx;
import com.eldatia.share.proto.user.UserStatusReq;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class CheckBanCallback extends RequestCallback<UserStatusReq> {

  final AppUserManager appUserManager;
  final ResultListenerEx listener;

  CheckBanCallback(AppUserManager appUserManager, ResultListenerEx listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(UserStatusReq response) {
    AppUserManager.handleCheckBanRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "checkBan onTimeout");
    // The null check comes first. A RemoteException from the listener is only printed, so the
    // timeout path ends quietly.
    if (listener != null) {
      try {
        listener.onResultCode(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
