/*
 * Runs one retry of push-token registration after PushRegister.scheduleRetry posts it. It counts
 * the attempt, wipes the stored push preferences except the receive-sequence counter and its uid,
 * records the attempt time, and registers with FCM when it is available. The other provider checks
 * only log.
 */
package sg.bigo.sdk.push;

import android.content.SharedPreferences;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.fcm.FcmPush;

final class RegisterRetryTask implements Runnable {
    final PushRegister owner;

    RegisterRetryTask(PushRegister pushRegister) {
        this.owner = pushRegister;
    }

    @Override
    public final void run() {
        // The attempt is counted before any other work, so scheduleRetry stops after ten runs even
        // if a run throws later.
        owner.retryCount++;
        // clear all stored push state except the report sequence and uid
        SharedPreferences preferences = owner.context.getSharedPreferences("bigosdk_push", 0);
        int oldPushSeq = preferences.getInt("report_receive_push_seq", 0);
        int oldUid = preferences.getInt("report_uid", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // clear in an editor is applied before that editor's puts, so the two values put back
        // afterwards survive the apply.
        editor.clear();
        editor.putInt("report_receive_push_seq", oldPushSeq);
        editor.putInt("report_uid", oldUid);
        editor.apply();
        owner.lastRegisterTime = SystemClock.elapsedRealtime();
        if (PushConfig.isFcmAvailable(owner.context)) {
            Logger.info("bigo-push", "push register FCM push");
            FcmPush.registerFcm(owner.context);
        }
        if (PushConfig.isConfigured()) {
            Logger.info("bigo-push", "push register Mi push");
        }
        if (PushConfig.isWakeEnabled()) {
            LogDelegate.info("bigo-push", "requestToken do nth");
            Logger.info("bigo-push", "push register Huawei push");
        }
    }
}
