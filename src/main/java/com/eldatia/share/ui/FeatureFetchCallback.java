/*
 * Result listener for UIFeatureFetcher.fetchConfig that writes the outcome into the one-element
 * array it shares with that call. On success it stamps the persisted lastUiCfgUpdate time and then
 * writes 1. On failure it clears UIFeatureFetcher.lastFetchTime, so that isFetchDue falls back to
 * the persisted stamp, and then writes -1.
 */
package com.eldatia.share.ui;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.log.LogDelegate;

final class FeatureFetchCallback implements ResultListener {
  final int[] results;
  final ResultListener callback;

  FeatureFetchCallback(int[] results) {
    this.results = results;
    this.callback = null;
  }

  @Override
  public final void onComplete() throws RemoteException {
    PrefsHolder.appStatusPrefs.lastUiCfgUpdate.set(System.currentTimeMillis());
    results[0] = 1;
    LogDelegate.debug("UIFeatureFetcher", "handleResult " + results[0]);
    // Forwards only when an outer listener is set: 1 maps to onComplete and any other nonzero
    // value to onCompleteWithCode(9); a RemoteException from it is printed, not rethrown.
    if (this.callback != null && this.results[0] != 0) {
      if (this.results[0] == 1) {
        try {
          this.callback.onComplete();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      } else {
        try {
          this.callback.onCompleteWithCode(9);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void onCompleteWithCode(int reason) throws RemoteException {
    UIFeatureFetcher.lastFetchTime = 0L;
    results[0] = -1;
    LogDelegate.debug("UIFeatureFetcher", "handleResult " + results[0]);
    if (this.callback != null && this.results[0] != 0) {
      if (this.results[0] == 1) {
        try {
          this.callback.onComplete();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      } else {
        try {
          this.callback.onCompleteWithCode(9);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

  }

  @Override
  public final IBinder asBinder() {
    // Returns no binder.
    return null;
  }
}
