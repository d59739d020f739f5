/*
 * Failure counterpart for the same listener type: stores a time value and an int and forwards them
 * to onFailure when run.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.BindStatusListener;

final class RemoteLongIntRunnable implements Runnable {
  final BindStatusListener longProxy;
  final long timestamp;
  final int count;

  RemoteLongIntRunnable(BindStatusListener listener, long time, int i) {
    this.longProxy = listener;
    this.timestamp = time;
    this.count = i;
  }

  @Override
  public final void run() {
    try {
      this.longProxy.onFailure(this.timestamp, this.count);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
