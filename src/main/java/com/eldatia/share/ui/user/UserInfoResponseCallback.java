/*
 * Callback for a query answered with a string-to-int map. The response goes with the query
 * listener to AppUserManager.handleQueryResponse. A timeout calls onQueryError(13).
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.QueryListener;
import com.eldatia.share.proto.protocol.StringIntMapRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class UserInfoResponseCallback extends RequestCallback<StringIntMapRes> {

  final AppUserManager appUserManager;
  final QueryListener listener;

  UserInfoResponseCallback(AppUserManager appUserManager, QueryListener listener) {
    this.appUserManager = appUserManager;
    this.listener = listener;
  }

  @Override
  public final void onResponse(StringIntMapRes response) {
    AppUserManager.handleQueryResponse(response, listener);
  }

  @Override
  public final void onTimeout() {
    try {
      if (listener != null) {
        listener.onQueryError(13);
      }
    } catch (RemoteException e) {
      // Unlike the other callbacks, a RemoteException here is written to the log as a warning with
      // its text, not printed as a stack trace.
      LogDelegate.warn("lorlator-app", e.toString());
    }
  }
}
