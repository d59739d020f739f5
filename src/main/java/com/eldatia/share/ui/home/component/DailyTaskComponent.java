/*
 * When shown, starts a daily-task check at once if the network is connected, or else stores it in
 * pendingTask to run on a later visibility change to 2 while the service is bound and the activity
 * is not finishing. The check either fetches the task config through a TaskFinishCallback, when
 * UiTaskRefreshTask says it should run, or goes to checkInvite. checkInvite uses the channel tag
 * and stored app-status prefs to choose between showing a new-feature dialog and asking the server
 * to check an invite code.
 */
package com.eldatia.share.ui.home.component;

import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.collection.task.UiTaskRefreshTask;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.invitecode.TaskLet;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.ui.task.DailyTaskConfig;
import com.eldatia.share.ui.task.dailytask.NewFeatureDailyTaskDialog;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.Logger;

public final class DailyTaskComponent extends BaseComponent {
    /**
     * A single slot: repeated offline onShow calls overwrite it, and it is cleared after running
     * so it fires at most once.
     */
    private Runnable pendingTask;

    public DailyTaskComponent(ComponentActivity activity) {
        super(activity);
    }

    @Override
    public final void onVisibilityChanged(int newVisibility) {
        super.onVisibilityChanged(newVisibility);
        // Service binding and finishing are checked first; if either fails, the task stays stored
        // for a later visibility change.
        if (YYGlobals.isServiceBound() && !isFinishing() && newVisibility == 2 && this.pendingTask != null) {
            this.pendingTask.run();
            this.pendingTask = null;
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        if (NetworkUtils.isNetworkConnected()) {
            startDailyTask();
        } else {
            this.pendingTask = () -> startDailyTask();
        }
    }

    private void startDailyTask() {
        if (new UiTaskRefreshTask().shouldRun()) {
            DailyTaskConfig.fetchConfig(new TaskFinishCallback(this));
        } else {
            checkInvite();
        }
    }

    /**
     * Example with no channel tag: first install and launch count 2 shows the dialog; not first
     * install and launch count 1 shows it; any other count does nothing.
     */
    final void checkInvite() {
        int currentLaunchTimes = PrefsHolder.appStatusPrefs.appLaunchTime.get();
        String invitedCode = WalleChannelUtil.readRobinTag(this.activity);
        Log.i("DailyTaskComponent", "invitedCode = " + invitedCode);
        if (TextUtils.isEmpty(invitedCode)) {
            Log.i("DailyTaskComponent", "invitedCode == null, launchTime = " + currentLaunchTimes);
            if (PrefsHolder.appStatusPrefs.keyFirstInstall.get() && currentLaunchTimes == 2) {
                showTaskDialog();
            } else if (!PrefsHolder.appStatusPrefs.keyFirstInstall.get() && currentLaunchTimes == 1) {
                showTaskDialog();
            }
        } else if (!PrefsHolder.appStatusPrefs.keyFirstInstall.get()) {
            Log.i("DailyTaskComponent", "firstInstall == false!");
        } else if (PrefsHolder.appStatusPrefs.hasShowDailyTaskInvite.get()) {
            Log.i("DailyTaskComponent", "hasShowDailyTaskInvite!");
        } else if (PrefsHolder.appStatusPrefs.hasRegister.get()) {
            Log.i("DailyTaskComponent", "hasRegister");
        } else {
            try {
                // If the service is unbound the error is logged and the check is not retried.
                TaskLet.checkInviteCode(ConfigServiceProxy.getUid(), invitedCode, new InviteCodeResponseHandler(this));
            } catch (YYServiceUnboundException e) {
                Logger.errorWithThrowable("DailyTaskComponent", "checkInviteCode YYServiceUnboundException", e);
            }
        }
    }

    private void showTaskDialog() {
        if (PrefsHolder.appStatusPrefs.hasShowGoldPage.get()) {
            Log.i("DailyTaskComponent", "hasShowGoldPage!");
        } else if (PrefsHolder.appStatusPrefs.hasShowDailyTaskNewFeature.get()) {
            Log.i("DailyTaskComponent", "hasShowDailyTaskNewFeature!");
        } else {
            // Finishing is checked again after the 500 ms delay, since the activity can finish
            // during the wait.
            ThreadUtils.postDelayed(() -> {
                if (!isFinishing()) {
                    new NewFeatureDailyTaskDialog(this.activity).show();
                }
            }, 500);
        }
    }
}
