/*
 * Callback for a modify request answered with an AckInfo. The response is passed with the listener
 * to AppUserManager.handleAckInfoRes. A timeout completes the listener with code 13 and logs
 * nothing.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.AckInfo;

import sg.bigo.svcapi.RequestCallback;

final class ModifyCallback extends RequestCallback<AckInfo> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  ModifyCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(AckInfo response) {
    AppUserManager.handleAckInfoRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    try {
      // A null listener makes the timeout a no-op. A RemoteException is printed rather than
      // rethrown.
      if (listener != null) {
        listener.onCompleteWithCode(13);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
