package com.eldatia.share.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.deeplink.DeepLinkActivity;
import com.eldatia.share.ui.detail.view.pictures.PictureDetailActivity;
import com.eldatia.share.ui.home.UnreadCountManager;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import sg.bigo.sdk.push.PushPayload;
import sg.bigo.sdk.push.RegetTokenReceiver;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * Pushes from the app's start, for a logged-in user: another user's follow reaches the user as an
 * online push that shows a notification whose click opens the follower's profile, and raises the
 * unread count (the red point's count and the launcher badge); a push addressed to someone else
 * shows nothing; a like's notification opens the liked picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PushJobsTest extends WithBackend {
    @Test
    public void aFollowShowsANotificationThatOpensTheFollowerAndCountsAsUnread() throws Exception {
        // The uid of the user logged in below; the foreign push is addressed to me + 1.
        int me = server.accounts().addAccount(919811112222L, "push77").uid;
        AppDriver.loginWithPassword(AppDriver.startApp(), 919811112222L, "push77");
        // the device's launcher shows badges (an OPPO one)
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        ComponentName badges = new ComponentName("com.oppo.launcher", "com.oppo.launcher.BadgeReceiver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(badges);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(badges, new IntentFilter("com.oppo.unsettledevent"));
        int follower = server.accounts().addAccount(8613800000001L, "secret").uid;
        server.store().userInfo(follower).put("nick_name", "Rosa");

        // The follow is made on the server only, so the notification can only come through the
        // push.
        server.store().follow(follower, me);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitFor("the follow's notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rosa", shown.extras.getString(Notification.EXTRA_TITLE));

        // The click's target is DeepLinkActivity, which in turn has to start the profile.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, click).setup().get();
        Intent opened = shadowOf(link).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(follower, opened.getIntExtra(UserProfileActivity.KEY_UID, 0));

        AppDriver.waitFor("the unread count", () -> UnreadCountManager.getInstance().getUnreadCount() == 1);
        Intent badge = null;
        // The loop keeps the last matching broadcast, so the number checked is the latest badge
        // value; with no such broadcast badge stays null and the test fails.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.oppo.unsettledevent".equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(1, badge.getIntExtra("number", 0));

        // an FCM message, as the messaging service receives it, for a push addressed to another
        // user: the push goes to PushReceiver, which drops it, so no second notification shows
        PushPayload other = new PushPayload();
        other.title = "Rosa";
        other.msg = "Rosa followed you";
        other.sound = "";
        other.extra = "masala://fans";
        // me + 1 differs from the logged-in uid, which is what makes this push someone else's.
        other.reserved = "{\"seqid\":\"1\",\"uid\":\"" + (me + 1) + "\"}";
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage("fcm", Collections.singletonMap("msg", PushPayload.toJson(other)), null));
        // Waiting for the broadcast first proves the push reached PushReceiver, so the unchanged
        // count below comes from its drop, not from the push never arriving.
        AppDriver.waitFor("the FCM push at PushReceiver", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA".equals(sent.getAction()) && sent.getIntExtra("extra_push_type", 0) == 1) {
                    return true;
                }
            }
            return false;
        });
        // Lets PushReceiver handle the broadcast before the notifications are counted.
        AppDriver.step();
        assertEquals(1, shadowOf(notifications).size());

        // a like of the user's picture post: its notification opens the picture's detail
        Store.Post picture = server.store().addPost(me);
        picture.type = 1;
        server.store().like(follower, picture);
        AppDriver.waitFor("the like's notification", () -> shadowOf(notifications).size() == 2);
        // The order of getAllNotifications is not relied on: the like's notification is whichever
        // one is not the follow's.
        Notification liked = shadowOf(notifications).getAllNotifications().get(0);
        liked = liked == shown ? shadowOf(notifications).getAllNotifications().get(1) : liked;
        DeepLinkActivity likeLink = Robolectric.buildActivity(DeepLinkActivity.class, shadowOf(liked.contentIntent).getSavedIntent()).setup().get();
        assertEquals(PictureDetailActivity.class.getName(), shadowOf(likeLink).getNextStartedActivity().getComponent().getClassName());

        // the server's token re-get (RegetTokenReceiver) retries the push registration on the
        // handler that the push start made: the stored push state is cleared for a new token
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("bigosdk_push", 0);
        // commit() writes synchronously, so the old token is stored before the re-get starts and
        // its removal proves the re-get ran.
        push.edit().putString("uploaded_token", "old").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), RegetTokenReceiver.class));
        AppDriver.waitFor("the token re-get", () -> !push.contains("uploaded_token"));
    }
}
