/*
 * Defers a successful bind-status report, passing the stored time value and two flags to onSuccess
 * when run, with RemoteException printed and swallowed.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.BindStatusListener;

final class RemoteLongBooleansRunnable implements Runnable {
  /**
   * The flags are positional, so swapping the constructor's boolean arguments would silently swap
   * their meaning at the listener.
   */
  final boolean firstFlag;
  final boolean secondFlag;
  final BindStatusListener longProxy;
  final long timestamp;

  RemoteLongBooleansRunnable(BindStatusListener listener, long time, boolean first, boolean second) {
    this.longProxy = listener;
    this.timestamp = time;
    this.firstFlag = first;
    this.secondFlag = second;
  }

  @Override
  public final void run() {
    try {
      this.longProxy.onSuccess(this.timestamp, this.firstFlag, this.secondFlag);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
