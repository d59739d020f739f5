/*
 * Callback for fetching additional user info as a map. A response goes with the map listener to
 * AppUserManager.handleGetUserAddInfoRes. A timeout reports code 13 through onResult.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.proto.protocol.UserAddInfoMapRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class GetUserAddInfoCallback extends RequestCallback<UserAddInfoMapRes> {

  final AppUserManager appUserManager;
  final MapResultListener listener;

  GetUserAddInfoCallback(AppUserManager appUserManager, MapResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(UserAddInfoMapRes response) {
    AppUserManager.handleGetUserAddInfoRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    // Unlike the sibling callbacks, the timeout is logged only when a listener exists. With a null
    // listener nothing happens at all.
    if (listener != null) {
      LogDelegate.debug("lorlator-app", "getUserAddInfo timeout");
      try {
        listener.onResult(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
