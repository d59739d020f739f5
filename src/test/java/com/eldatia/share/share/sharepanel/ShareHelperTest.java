package com.eldatia.share.share.sharepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.service.YYService;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.ui.AppBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTest {

    /** A screen of the app that offers the share panel. */
    public static class HostActivity extends AppBaseActivity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // As before binding, a bind to YYService stays unanswered, so the share has to work
        // without the service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        // Granted up front, so no permission request stands between the target choice and the
        // share.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public folders (DCIM) lie in the external storage root, which the
        // file provider's external-path shares.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // WhatsApp is installed and takes shared images.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception; for this fixed type it is turned into a
            // test failure.
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        // Without this filter WhatsApp would not resolve for an image send.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
    }

    @Test
    public void savedPostImageGoesToWhatsAppWithTheShareText() throws Exception {
        VideoPost post = new VideoPost();
        post.post_id = 77;
        post.poster_uid = 5;
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs() and createNewFile() return false when the item already exists, so existence is
        // checked first.
        assertTrue(camera.isDirectory() || camera.mkdirs());
        // The name carries post_id 77; the stream checked at the end must point at this file.
        File image = new File(camera, "Masala_77.jpg");
        assertTrue(image.isFile() || image.createNewFile());

        AppBaseActivity host = Robolectric.buildActivity(HostActivity.class).create().get();
        ShareHelper helper = ShareHelper.create(host, 2, new ShareHelper.ShareTarget(post), null);
        helper.onTargetSelected(ShareTargets.whatsAppTarget);

        // The item is built on the IO pool and handed over on the UI thread.
        Intent sent = null;
        // Up to 100 rounds of 50 ms, about 5 s: the sleep lets the IO pool work, and idle() runs
        // what it posted to the main looper.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The image goes out as a content URI of the app's file provider, not as a file path.
        assertEquals("com.eldatia.share.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Masala_77.jpg"));
        // The share text must carry the Play Store link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }
}
