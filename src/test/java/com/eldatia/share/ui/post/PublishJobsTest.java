package com.eldatia.share.ui.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.transfer.publish.MissionListener;
import com.eldatia.share.transfer.publish.PublishManager;
import com.eldatia.share.ui.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Publishing a picture from the post button against the stand-in: the post sheet, the gallery's
 * pick, the publish screen, the upload token, the upload and PublishPost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PublishJobsTest {
    static BackendServer server;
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

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    public void visitorIsRefusedThePublish() throws Exception {
        MainActivity main = AppDriver.startApp();
        PublishManager.getInstance().addListener(listener);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ImageIO.write(image, "png", picture);

        // a visitor's upload token request is refused with the client's "invalid user" code 8
        publish(main, picture, "visitor caption");
        AppDriver.waitFor("the visitor's publish to fail", () -> failure[0] != 0);
        assertEquals(-3, failure[0]);
        assertEquals(8, failure[1]);
        assertTrue(server.store().posts.isEmpty());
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
    }
}
