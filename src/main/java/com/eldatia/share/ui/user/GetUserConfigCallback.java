/*
 * Callback for reading user configuration. A UserResCodeMapRes response is passed with the map
 * listener to AppUserManager.handleGetUserConfigRes. A timeout is logged and answered with
 * onResult(13).
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.proto.user.UserResCodeMapRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class GetUserConfigCallback extends RequestCallback<UserResCodeMapRes> {

  final AppUserManager appUserManager;
  final MapResultListener listener;

  GetUserConfigCallback(AppUserManager appUserManager, MapResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(UserResCodeMapRes response) {
    AppUserManager.handleGetUserConfigRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "getUserConfig onTimeout");
    // The listener is optional. A RemoteException thrown while notifying it is printed, so the
    // timeout handler never throws.
    if (listener != null) {
      try {
        listener.onResult(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
