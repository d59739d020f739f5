/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and calls the stored OnHomeClickListener when the
 * "reason" extra equals "homekey". register must come first: it registers on the application
 * context and stores the listener. unregister clears the listener at once and hands the actual
 * unregistration to a background task.
 */
package com.eldatia.share.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

/**
 * HomeKeyEventReceiver is used for listening the home key click event.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {
    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";
    private OnHomeClickListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every failure while handling the broadcast is caught and printed, including a null
        // action, so a bad broadcast never escapes onReceive.
        try {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (mListener != null) {
                        LogDelegate.info("HomeKeyEventReceiver", "HomeKeyEventReceiver onHomeClick.");
                        mListener.onHomeClick();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void register(Context context, OnHomeClickListener listener) {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.getApplicationContext().registerReceiver(this, filter);
            // The listener is stored only after registerReceiver returns; if registration throws,
            // the previous listener stays.
            mListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregister() {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND,
                new UnregisterReceiverTask(this), NoOpCallback.INSTANCE);
        // Clearing the listener here means broadcasts that arrive before the background unregister
        // runs fail the null check and do nothing.
        mListener = null;
    }

    public interface OnHomeClickListener {
        void onHomeClick();
    }
}
