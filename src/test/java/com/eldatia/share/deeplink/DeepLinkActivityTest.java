package com.eldatia.share.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // No YYService runs here: the bind is refused, and each test reports the bound service
        // to the activity itself, which is when the activity dispatches.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        // What the app's UI start (UIComponentUnit) registers.
        DeepLinkManager.getInstance().register(new MainDeepLinkDispatcher());
    }

    /**
     * Builds the activity for a VIEW intent of link and returns the activity it started.
     */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        // Reporting the service as bound is what makes the activity dispatch the link.
        activity.onYYServiceBound(true);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileLinkOpensTheProfileAndAnUnknownLinkTheMainScreen() {
        // The uid and source query parameters come back as extras.
        Intent profile = open("masala://profile?uid=4242&source=push");
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4242, profile.getIntExtra(UserProfileActivity.KEY_UID, 0));
        assertEquals("push", profile.getStringExtra("source"));

        // A link no dispatcher knows falls back to the main screen.
        Intent unknown = open("masala://no-such-page?x=1");
        assertEquals(MainActivity.class.getName(), unknown.getComponent().getClassName());
    }
}
