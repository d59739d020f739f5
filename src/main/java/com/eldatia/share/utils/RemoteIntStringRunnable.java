/*
 * Defers a login-failure report: the code and message captured at construction go to onLoginFailed
 * when run, and any RemoteException is only printed.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.adapter.LoginResultListener;

final class RemoteIntStringRunnable implements Runnable {
  final int code;
  final String message;
  final LoginResultListener remoteProxy;

  RemoteIntStringRunnable(LoginResultListener listener, int code, String message) {
    this.remoteProxy = listener;
    this.code = code;
    this.message = message;
  }

  @Override
  public final void run() {
    try {
      this.remoteProxy.onLoginFailed(this.code, this.message);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
