/*
 * Receives online push notifications from the connection layer and posts each one to the
 * background handler under a wake lock, picking the task by the notification's sign type and
 * passing along the receive time from the elapsed-realtime clock.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotify;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.util.BigoHandlers;

final class OnlinePushListener extends PushCallback<CommonOnlinePushNotify> {
    final PushService owner;

    OnlinePushListener(PushService pushService) {
        super();
        this.owner = pushService;
    }

    @Override
    public final void onPush(CommonOnlinePushNotify pushNotify) {
        // A null notification is only logged, and nothing is posted.
        if (pushNotify == null) {
            Logger.error("bigo-push", "receive PCS_CommonOnlinePushNotify error, response is null.");
        } else if (pushNotify.signType == 0 || pushNotify.signType == 1) {
            long elapsedRealTime = SystemClock.elapsedRealtime();
            PushUtil.postWithWakeLock(PushUtil.getContext(), BigoHandlers.getOtherHandler(), new CommonOnlinePushTask(this.owner, pushNotify, elapsedRealTime), "sg.bigo.sdk.push.online.wakeLock");
        } else {
            long elapsedRealTime = SystemClock.elapsedRealtime();
            PushUtil.postWithWakeLock(PushUtil.getContext(), BigoHandlers.getOtherHandler(), new OldCommonOnlinePushTask(this.owner, pushNotify, elapsedRealTime), "sg.bigo.sdk.push.oldOnline.wakeLock");
        }
    }
}
