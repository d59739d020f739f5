/*
 * Runs the own-video flow end to end. It prepares external storage, the write permission, free
 * space and an activity that accepts video sends, then creates an account with one post, logs in
 * and opens that post. It saves, shares and deletes the post while checking the files and counters
 * on the server. Later steps rely on the logged-in owner and the open detail screen the earlier
 * ones leave behind.
 */
package com.eldatia.share.ui.detail.view.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** One's own video from the hot list: saved, shared to an app (a save is no share), then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class OwnVideoJobsTest extends WithBackend {
    /** Clicks the view under root that shows text (or the clickable view holding it). */
    static void click(View root, String text) {
        // Climbs the parents from the matched view until one has a click listener, then clicks
        // that one; some ancestor must have a listener.
        View found = AppDriver.find(root, text);
        assertNotNull("no " + text + " on screen", found);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    @Test
    public void ownVideoIsSavedSharedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: a camera folder, storage with room, and WhatsApp installed
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // The storage root is set two levels above the camera folder (DCIM/Camera), so it is the
        // directory holding DCIM.
        ShadowEnvironment.setExternalStorageDirectory(camera.getParentFile().getParentFile().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Block counts of 1000 are registered for the data directory, so that storage reports
        // room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);

        int me = server.accounts().addAccount(919812340003L, "secret23").uid;
        // The post belongs to the account logged in below, which makes it that user's own video.
        Store.Post post = addPost(me, "mine");

        MainActivity main = AppDriver.startApp();
        AppDriver.loginWithPassword(main, 919812340003L, "secret23");
        VideoDetailActivity detail = AppDriver.openFirstPost(main, VideoDetailActivity.class);
        // A play count of 1 shows the detail screen has fetched the post from the server.
        AppDriver.waitFor("the post fetched", () -> post.plays == 1);

        // an earlier save was broken off: the video's first half lies in its part file
        Files.write(new File(camera, "Masala_" + post.id + ".mp4_temp").toPath(), Arrays.copyOf(server.http().file(post.mediaUrl), 4));
        detail.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor("the saved toast", () -> app.getString(R.string.saved_to_album).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must equal the served video byte for byte, so nothing from the part file
        // may remain out of place.
        assertArrayEquals(server.http().file(post.mediaUrl), Files.readAllBytes(new File(camera, "Masala_" + post.id + ".mp4").toPath()));

        // shared to WhatsApp (the app is there): the video goes to it, then the share is counted
        detail.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity consumes intents, so each poll checks the next started one until
        // a video/mp4 send to the registered package appears.
        AppDriver.waitFor("the video sent to WhatsApp", () -> {
            Intent sent = shadowOf(app).getNextStartedActivity();
            return sent != null && "com.whatsapp".equals(sent.getPackage()) && "video/mp4".equals(sent.getType());
        });
        AppDriver.waitFor("the share counted", () -> post.shares == 1);

        // delete, from the "more" panel, confirmed
        detail.findViewById(R.id.btn_more).performClick();
        AppDriver.step();
        RecyclerView more = ShadowDialog.getLatestDialog().findViewById(R.id.more_recycler_view);
        // Scrolling to the end lets the panel lay out its last entries, so the delete text can be
        // found after the step.
        more.scrollToPosition(more.getAdapter().getItemCount() - 1);
        AppDriver.step();
        click(more, app.getString(R.string.v_del_video));
        AppDriver.step();
        // The confirm button sits in a second dialog, so the search starts from that dialog's
        // decor view.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.v_del_video_confirm));
        AppDriver.waitFor("the post deleted", () -> !server.store().posts.containsKey(post.id));
        // The share count is still 1 after the delete.
        assertEquals(1, post.shares);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The hot list held only this post, so it must end up empty.
        AppDriver.waitFor("the post gone from the hot list", () -> list.getAdapter().getItemCount() == 0);
        // Deleting also finishes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
