/*
 * Process-wide singleton that schedules push-token registration on the handler created in start.
 * When auto registration is on, start keeps the application context and posts the registration
 * task three seconds later. registerOnUiProcess reposts that task only once an earlier run has
 * been recorded and at least an hour has passed since it. scheduleRetry reposts the retry task
 * until the retry count reaches ten. The class also keeps a per-uid receive sequence counter in
 * the shared preferences file and clears the uploaded-token record stored there.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class PushRegister {
    private static PushRegister INSTANCE = new PushRegister();
    public static final int[] DEFAULT_TYPES = {1, 2, 3};
    Context context = null;
    private Handler handler = null;
    private boolean autoRegister = false;
    /**
     * Elapsed-realtime time of the last registration attempt, written by both registration tasks;
     * 0 means no attempt has run yet.
     */
    long lastRegisterTime = 0;
    /**
     * Incremented by each run of the retry task and checked against 10 in scheduleRetry.
     */
    int retryCount = 0;
    private Runnable retryTask = new RegisterRetryTask(this);
    private Runnable uiRegisterTask = new UiRegisterTask(this);

    public static PushRegister getInstance(){
        return INSTANCE;
    }

    public final void start(Context context, boolean autoRegister) {
        setContext(context);
        this.autoRegister = autoRegister;
        // new Handler() binds to the looper of the calling thread, so start must be called on a
        // thread that has one.
        this.handler = new Handler();
        if (this.autoRegister) {
            // Removing before posting keeps at most one pending registration if start is called
            // again.
            handler.removeCallbacks(uiRegisterTask);
            handler.postDelayed(uiRegisterTask, 3000L);
        }
    }

    public final void setContext(Context context) {
        if (context != null) {
            // Keeping the application context means a passed-in activity is not retained; the raw
            // context is used only when the application context is null.
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
        }
    }

    final void scheduleRetry() {
        // scheduleRetry does not count anything itself; the count comes from the retry task, so
        // ten runs of that task end the retries.
        if (retryCount >= 10) {
            Logger.error("bigo-push", "re get token times over 10.");
            return;
        }
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, 3000L);
    }

    public final void registerOnUiProcess() {
        LogDelegate.debug("bigo-push", "doRegisterOnUIProcess");
        if (!SystemPropUtil.isUiProcess(context) || !this.autoRegister || this.context == null || this.handler == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // For example, a last run at 1,000 ms and now at 3,601,000 ms is exactly one hour, so the
        // task is reposted. A last time of 0 always falls to the else branch.
        if (lastRegisterTime != 0 && Math.abs(now - lastRegisterTime) >= TimeUnit.HOURS.toMillis(1L)) {
            handler.removeCallbacks(uiRegisterTask);
            handler.postDelayed(uiRegisterTask, 3000L);
        } else {
            LogDelegate.debug("bigo-push", "doRegisterOnUIProcess invalid time.");
        }
    }

    public final int nextPushSeq(int uid) {
        SharedPreferences preferences;
        int pushSeq = 0;
        if (this.context != null) {
            preferences = this.context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
            pushSeq = preferences.getInt("report_receive_push_seq", 0);
            int preUid = preferences.getInt("report_uid", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // A new uid restarts the counter, so the first push for uid 5 after uid 7 returns 1.
            // Without a context the method returns 0.
            if (uid != preUid) {
                editor.putInt("report_uid", uid);
                pushSeq = 0;
            }
            pushSeq++;
            editor.putInt("report_receive_push_seq", pushSeq);
            // commit writes synchronously, so the next call reads the increased value.
            editor.commit();
        }
        return pushSeq;
    }

    public final void clearUploadedToken() {
        if (this.context != null) {
            SharedPreferences preferences = this.context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The token fields are reset to empty, -1 or 0 markers, and apply writes them
            // asynchronously.
            editor.putString("uploaded_token", "");
            editor.putInt("uploaded_type", -1);
            editor.putLong("uploaded_time", 0L);
            editor.putLong("uploaded_uid", 0L);
            editor.putInt("uploaded_client_ver", 0);
            editor.apply();
        }
    }
}
