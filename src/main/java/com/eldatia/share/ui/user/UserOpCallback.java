/*
 * Callback for an account verification request. The AccountVerifyRes response is passed with the
 * listener to AppUserManager.handleAccountVerifyRes. A timeout completes the listener with code 13
 * and does no logging.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.sdk.network.account.pcs.AccountVerifyRes;
import sg.bigo.svcapi.RequestCallback;

final class UserOpCallback extends RequestCallback<AccountVerifyRes> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  UserOpCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(AccountVerifyRes response) {
    AppUserManager.handleAccountVerifyRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    try {
      // A null listener turns the timeout into a no-op. A RemoteException from the completion call
      // is printed.
      if (listener != null) {
        listener.onCompleteWithCode(13);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
