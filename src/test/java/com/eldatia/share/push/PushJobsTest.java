package com.eldatia.share.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.deeplink.DeepLinkActivity;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.home.UnreadCountManager;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pushes from the app's start: another user's follow reaches the user as an online push that
 * shows a notification whose click opens the follower's profile, and raises the unread count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PushJobsTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    public void aFollowShowsANotificationThatOpensTheFollowerAndCountsAsUnread() throws Exception {
        AppDriver.startApp();
        // the device's launcher shows badges (an OPPO one)
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        ComponentName badges = new ComponentName("com.oppo.launcher", "com.oppo.launcher.BadgeReceiver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(badges);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(badges, new IntentFilter("com.oppo.unsettledevent"));
        int me = ConfigServiceProxy.getLoginStatus();
        int follower = server.accounts().addAccount(8613800000001L, "secret").uid;
        server.store().userInfo(follower).put("nick_name", "Rosa");

        server.store().follow(follower, me);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitFor("the follow's notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rosa", shown.extras.getString(Notification.EXTRA_TITLE));

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, click).setup().get();
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());

        AppDriver.waitFor("the unread count", () -> UnreadCountManager.getInstance().getUnreadCount() == 1);
        Intent badge = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.oppo.unsettledevent".equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(1, badge.getIntExtra("number", 0));
        assertFalse(server.http().received("/stats").isEmpty());
    }
}
