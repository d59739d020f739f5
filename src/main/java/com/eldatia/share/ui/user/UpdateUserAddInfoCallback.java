/*
 * Callback for updating additional user info. A ShortResultRes response is forwarded with the
 * listener to AppUserManager.handleUpdateUserAddInfoRes. A timeout is logged and completes the
 * listener with code 13.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.ShortResultRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class UpdateUserAddInfoCallback extends RequestCallback<ShortResultRes> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  UpdateUserAddInfoCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(ShortResultRes response) {
    AppUserManager.handleUpdateUserAddInfoRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "updateUserAddInfo timeout");
    // The listener is optional here. Any RemoteException raised while notifying it is printed and
    // swallowed.
    if (listener != null) {
      try {
        listener.onCompleteWithCode(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
