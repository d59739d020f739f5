/*
 * Posted task that calls the fragment's onYYCreate, skipped when the fragment has no activity by
 * the time it runs.
 */
package com.eldatia.share.ui;

final class FragmentCreateTask implements Runnable {
  final AppBaseFragment fragment;

  FragmentCreateTask(AppBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (fragment.getActivity() != null) {
      fragment.onYYCreate();
    }
  }
}
