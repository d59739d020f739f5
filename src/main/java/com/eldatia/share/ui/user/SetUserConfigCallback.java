/*
 * Callback for writing user configuration. A UserSeqResult response goes with the listener to
 * AppUserManager.handleSetUserConfigRes. A timeout is logged and completes the listener with code
 * 13.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.user.UserSeqResult;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class SetUserConfigCallback extends RequestCallback<UserSeqResult> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  SetUserConfigCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(UserSeqResult response) {
    AppUserManager.handleSetUserConfigRes(response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "setUserConfig onTimeout");
    // The log line above is written even without a listener. Only the notification is guarded, and
    // its RemoteException is printed.
    if (listener != null) {
      try {
        listener.onCompleteWithCode(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
