/*
 * Signals login success with no payload by calling onLoginSuccess when run; a RemoteException from
 * the call is printed and otherwise ignored.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.adapter.LoginResultListener;

final class RemoteNoArgRunnable implements Runnable {
  final LoginResultListener remoteProxy;

  RemoteNoArgRunnable(LoginResultListener listener) {
    this.remoteProxy = listener;
  }

  @Override
  public final void run() {
    try {
      this.remoteProxy.onLoginSuccess();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
