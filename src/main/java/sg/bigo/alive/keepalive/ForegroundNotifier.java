/*
 * Promotes a running service to the foreground with a silent notification on channel "system",
 * choosing the older icon below API 21.
 */
package sg.bigo.alive.keepalive;

import android.app.Notification;
import android.app.Service;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import sg.bigo.alive.R;

public final class ForegroundNotifier {

    public static void startForegroundNotification(Service service) {
        Notification notification = new NotificationCompat.Builder(service, "system")
                .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_icon : R.drawable.notification_icon5)
                .setAutoCancel(true)
                .setDefaults(0)
                .build();
        // The same nonzero id 1044 on every call replaces the earlier notification.
        service.startForeground(1044, notification);
    }
}
