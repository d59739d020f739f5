/*
 * Defers handing a fetched config map to the listener's onConfigFetched when run.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;

import java.util.Map;

final class RemoteMapRunnable implements Runnable {
  final Map data;
  final FetchServerConfigListener collectionProxy;

  RemoteMapRunnable(FetchServerConfigListener listener, Map map) {
    this.collectionProxy = listener;
    // The map reference is kept as given, so entries changed before run executes are what the
    // listener sees.
    this.data = map;
  }

  @Override
  public final void run() {
    try {
      this.collectionProxy.onConfigFetched(this.data);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
