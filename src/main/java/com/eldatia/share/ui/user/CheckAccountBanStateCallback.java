/*
 * Callback for the account ban-state check request. A response goes, with the listener, to the
 * static AppUserManager.handleCheckAccountBanStateRes. A timeout is logged and reports result code
 * 13 to the listener instead.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListenerEx;
import com.eldatia.share.proto.user.CheckAccountBanStateRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class CheckAccountBanStateCallback extends RequestCallback<CheckAccountBanStateRes> {

  final AppUserManager appUserManager;
  final ResultListenerEx listener;

  CheckAccountBanStateCallback(AppUserManager appUserManager, ResultListenerEx listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(CheckAccountBanStateRes response) {
    AppUserManager.handleCheckAccountBanStateRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "checkAccountBanState onTimeout");
    // The listener may be null. Its call can throw RemoteException, which is printed and not
    // rethrown, so a timeout never propagates an error.
    if (listener != null) {
      try {
        listener.onResultCode(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
