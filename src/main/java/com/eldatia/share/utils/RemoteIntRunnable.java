/*
 * Holds an int code and, when run, reports it to the listener's onResult; a RemoteException from
 * that call is printed and not rethrown.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.MapResultListener;

final class RemoteIntRunnable implements Runnable {
  final int code;
  final MapResultListener remoteProxy;

  RemoteIntRunnable(MapResultListener listener, int i) {
    this.remoteProxy = listener;
    this.code = i;
  }

  @Override
  public final void run() {
    try {
      this.remoteProxy.onResult(this.code);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
