/*
 * Callback for the user token fetch. Unlike most sibling callbacks, it passes its own
 * AppUserManager into the static handleFetchUserToken together with the payload and listener. A
 * timeout is logged and completes the listener with code 13.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.BytesPayloadReq;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class FetchUserTokenCallback extends RequestCallback<BytesPayloadReq> {

  final AppUserManager appUserManager;
  final ResultListener listener;

  FetchUserTokenCallback(AppUserManager appUserManager, ResultListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(BytesPayloadReq response) {
    AppUserManager.handleFetchUserToken(appUserManager, response, listener);
  }

  @Override
  public final void onTimeout() {
    LogDelegate.debug("lorlator-app", "fetchUserToken onTimeout");
    // onCompleteWithCode(13) is the only signal a caller gets on timeout. A RemoteException from
    // it is printed, not rethrown.
    if (listener != null) {
      try {
        listener.onCompleteWithCode(13);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
