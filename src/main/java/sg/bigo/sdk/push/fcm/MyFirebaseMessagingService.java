/*
 * Receives FCM callbacks. Each data message is copied into a Bundle, broadcast through FcmPush
 * and, when PushConfig names a service class, also sent to that service as an intent. A refreshed
 * token goes straight to TokenManager for upload. Each handler catches every Exception, so a
 * failure is only logged and never reaches Firebase. Notification payloads are only logged.
 */
package sg.bigo.sdk.push.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.NetworkInfo2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            Log.d("bigo-push", "From: " + remoteMessage.getFrom());
            // Only data payloads are forwarded; a notification-only message goes straight to the
            // logging below.
            if (remoteMessage.getData().size() > 0) {
                Logger.info("bigo-push", "Message data payload: " + remoteMessage.getData());
                Map<String, String> data = remoteMessage.getData();
                Bundle extras = new Bundle();
                // FCM data values are all strings, so putString keeps every key and value
                // unchanged.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                // Requires the Application object to implement NetworkInfo2; otherwise the cast
                // throws, the outer catch logs it, and the service forwarding below is skipped.
                FcmPush.handleFcmPushMessage(this, extras, ((NetworkInfo2) getApplicationContext()).getNetworkType());
                Class<?> serviceClass = PushConfig.getServiceComponent();
                // With no configured service, the broadcast above is the only delivery.
                if (serviceClass == null) {
                    return;
                }
                Intent intent = new Intent(this, serviceClass);
                intent.setAction("com.eldatia.share.sdk.push.fcm.FCM_PUSH_MESSAGE");
                intent.putExtras(extras);
                // The wake lock is taken when startService returned a component or threw; it is
                // skipped only when it returned null, meaning no such service was found.
                boolean acquireWakeLock = true;
                try {
                    if (startService(intent) == null) {
                        acquireWakeLock = false;
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("bigo-push", "PushUtil#startService error", e);
                }
                if (acquireWakeLock) {
                    // Keep the device awake briefly so the started service gets to run
                    PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sg.bigo.sdk.push.startService.wakeLock");
                    // The lock is not reference counted, and acquire(1000L) releases it by itself
                    // after one second, so no release call is needed.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire(1000L);
                }
            }
            if (remoteMessage.getNotification() != null) {
                Logger.info("bigo-push", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "Failed to receive messgae:", e);
        }
    }

    @Override
    public final void onNewToken(String token) {
        try {
            Logger.info("bigo-push", "Refreshed token: " + token);
            // The new token is uploaded at once; any failure is logged only.
            TokenManager.getInstance().uploadToken(token);
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "Failed to Refreshed token:", e);
        }
    }

}
