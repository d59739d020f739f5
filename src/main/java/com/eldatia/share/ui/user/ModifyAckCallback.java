/*
 * Callback for a modify request answered with a ShortCodePair. The response goes to
 * AppUserManager.handleShortCodeRes with the listener. A timeout completes the listener with code
 * 13 and writes no log line.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.ShortCodePair;

import sg.bigo.svcapi.RequestCallback;

final class ModifyAckCallback extends RequestCallback<ShortCodePair> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  ModifyAckCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(ShortCodePair response) {
    AppUserManager.handleShortCodeRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    // The try block encloses the null check, but only the listener call can throw RemoteException,
    // which is printed.
    try {
      if (listener != null) {
        listener.onCompleteWithCode(13);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
