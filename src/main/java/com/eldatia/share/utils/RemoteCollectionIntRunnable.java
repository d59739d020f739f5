/*
 * Defers delivering an int error value to a server-config listener's onError until run is called
 * on whichever thread executes this runnable.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;

final class RemoteCollectionIntRunnable implements Runnable {
  final FetchServerConfigListener collectionProxy;
  final int value;

  RemoteCollectionIntRunnable(FetchServerConfigListener listener, int i) {
    this.collectionProxy = listener;
    this.value = i;
  }

  @Override
  public final void run() {
    try {
      this.collectionProxy.onError(this.value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
