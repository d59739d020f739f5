/*
 * Runnable that calls the activity's onYYCreate, but skips it when the activity has finished by
 * the time it runs.
 */
package com.eldatia.share.ui;

final class ActivityCreateTask implements Runnable {
  final AppBaseActivity activity;

  ActivityCreateTask(AppBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (!activity.isFinished()) {
      activity.onYYCreate();
    }
  }
}
