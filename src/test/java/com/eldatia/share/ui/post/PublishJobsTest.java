package com.eldatia.share.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.transfer.publish.MissionListener;
import com.eldatia.share.transfer.publish.PublishManager;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.home.adapter.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Publishing a picture from the post button against the stand-in: the post sheet, the gallery's
 * pick, the publish screen, the upload token, the upload and PublishPost, then the post in the hot
 * feed. A visitor's publish is refused first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PublishJobsTest extends WithBackend {
    /** The last publish failure PublishManager told of: reason and internal code. */
    final int[] failure = new int[2];
    final MissionListener listener = new MissionListener() {
        @Override
        public void onFailed(int reason, int internal) {
            failure[0] = reason;
            failure[1] = internal;
        }

        @Override
        public void onSuccess() {
        }
    };

    @Test
    public void loggedInUserPublishesAPictureThatShowsInTheHotFeed() throws Exception {
        MainActivity main = AppDriver.startApp();
        PublishManager.getInstance().addListener(listener);
        // a picture in the gallery: red on the left, blue on the right
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, x < 8 ? 0xff0000 : 0x0000ff);
            }
        }
        ImageIO.write(image, "png", picture);

        // a visitor's upload token request is refused with the client's "invalid user" code 8
        publish(main, picture, "visitor caption");
        AppDriver.waitFor("the visitor's publish to fail", () -> failure[0] != 0);
        assertEquals(-3, failure[0]);
        assertEquals(8, failure[1]);
        assertTrue(server.store().posts.isEmpty());

        long phone = 919812345670L;
        int uid = server.accounts().addAccount(phone, "secret21").uid;
        AppDriver.loginWithPassword(main, phone, "secret21");
        publish(main, picture, "my first picture");
        AppDriver.waitFor("the post in the store", () -> !server.store().posts.isEmpty());
        Store.Post post = server.store().posts.values().iterator().next();
        assertEquals(uid, post.owner);
        assertEquals("my first picture", post.text);
        assertEquals(1, post.type);
        assertEquals(16, post.width);
        assertEquals(12, post.height);

        // the hot feed, refreshed from its tab, shows it with its caption and its picture
        View home = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(0)).getChildAt(0);
        home.performClick();
        AppDriver.step();
        home.performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppDriver.waitFor("the post in the hot feed", () -> list.getChildCount() > 0 && AppDriver.texts(list.getChildAt(0)).contains("my first picture"));
        String cover = ((VideoListAdapter) list.getAdapter()).getVideoItem(0).cover_url;
        AppDriver.waitForPicture(main, cover);
        // the picture over GET is the picked one (as the app compressed it before the upload)
        try (Response got = new OkHttpClient().newCall(new Request.Builder().url(cover).build()).execute()) {
            BufferedImage shown = ImageIO.read(got.body().byteStream());
            assertEquals(16, shown.getWidth());
            assertEquals(12, shown.getHeight());
            assertTrue((shown.getRGB(2, 6) >> 16 & 0xff) > 0xc0 && (shown.getRGB(13, 6) & 0xff) > 0xc0);
        }

        // a raw file that cannot be decoded (as on a device: no bitmap) but asks for a 90 degree
        // rotation: nothing is compressed, so the upload refuses the empty result (1006: zero size)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File raw = new File(picture.getParentFile(), "picked.orf");
        Files.write(raw.toPath(), new byte[]{'I', 'I', 'R', 'O', 8, 0, 0, 0, 1, 0, 0x12, 1, 3, 0, 1, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0});
        failure[0] = 0;
        publish(main, raw, "a raw picture");
        AppDriver.waitFor("the raw picture's publish to fail", () -> failure[0] != 0);
        assertEquals(-3, failure[0]);
        assertEquals(1006, failure[1]);
        assertEquals(1, server.store().posts.size());
    }

    /** The post button, the sheet's picture item, the gallery's answer, the caption and Post. */
    private static void publish(MainActivity main, File picture, String caption) {
        main.findViewById(R.id.iv_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_post_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        ((EditText) publish.findViewById(R.id.et_publish_desc)).setText(caption);
        publish.findViewById(R.id.tv_publish).performClick();
        shadowOf(main).receiveResult(open, shadowOf(publish).getResultCode(), null);
    }
}
