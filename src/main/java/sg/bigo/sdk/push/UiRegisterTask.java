/*
 * Registration attempt posted by PushRegister's start and registerOnUiProcess. In the UI process
 * it records the attempt time and registers with FCM when it is available, while the other
 * provider checks only log. In any other process it only logs.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.fcm.FcmPush;
import sg.bigo.svcapi.util.SystemPropUtil;

final class UiRegisterTask implements Runnable {
    final PushRegister owner;

    UiRegisterTask(PushRegister pushRegister) {
        this.owner = pushRegister;
    }

    @Override
    public final void run() {
        if (SystemPropUtil.isUiProcess(owner.context)) {
            // The time is recorded before registering, so the one-hour check in
            // registerOnUiProcess measures from this attempt.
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
                return;
            }
            return;
        }
        LogDelegate.info("bigo-push", "push register, is not ui process, do nth.");
    }
}
