/*
 * Callback for the auth token request. A GetAuthTokenRes response is handed with the token
 * listener to AppUserManager.handleAuthToken. A timeout reports onAuthError(13) and writes no log
 * line.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.AuthTokenListener;
import com.eldatia.share.proto.user.GetAuthTokenRes;

import sg.bigo.svcapi.RequestCallback;

final class UserInfoCallback extends RequestCallback<GetAuthTokenRes> {

  final AppUserManager appUserManager;
  final AuthTokenListener listener;

  UserInfoCallback(AppUserManager appUserManager, AuthTokenListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(GetAuthTokenRes response) {
    AppUserManager.handleAuthToken(response, listener);
  }

  @Override
  public final void onTimeout() {
    try {
      // The null check sits inside the try block. A RemoteException from onAuthError is only
      // printed.
      if (listener != null) {
        listener.onAuthError(13);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
