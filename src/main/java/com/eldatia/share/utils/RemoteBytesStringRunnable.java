/*
 * Defers one failure report: the code, two byte arrays and a tag captured at construction are
 * passed unchanged to the listener's onFailure when run.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.CheckPhoneListener;

final class RemoteBytesStringRunnable implements Runnable {
  final int code;
  final byte[] bytesA;
  final byte[] bytesB;
  final CheckPhoneListener bytesProxy;
  final String tag;

  RemoteBytesStringRunnable(CheckPhoneListener listener, int code, byte[] bytesA, byte[] bytesB, String tag) {
    this.bytesProxy = listener;
    this.code = code;
    // The arrays are stored by reference, not copied, so changes made to them before run executes
    // are what the listener receives.
    this.bytesA = bytesA;
    this.bytesB = bytesB;
    this.tag = tag;
  }

  @Override
  public final void run() {
    try {
      this.bytesProxy.onFailure(this.code, this.bytesA, this.bytesB, this.tag);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
