/*
 * Clears the fragment's toast throttle flag, letting makeToast show a toast again.
 */
package com.eldatia.share.ui;

final class ToastResetTask implements Runnable {
  final AppBaseFragment fragment;

  ToastResetTask(AppBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.mIsToasting = false;
  }
}
