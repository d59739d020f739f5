/*
 * Hands the login-channel fetch to the TaskScheduler background pool, so the thread that runs this
 * task is not blocked by LoginActivity.fetchLoginChannelList().
 */
package com.eldatia.share.ui.home;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class FetchLoginChannelTask implements Runnable {
    final MainActivity activity;

    FetchLoginChannelTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new LoginChannelRunnable(this));
    }
}
