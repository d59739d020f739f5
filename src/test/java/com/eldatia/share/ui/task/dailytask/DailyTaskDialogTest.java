package com.eldatia.share.ui.task.dailytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.ui.web.WebPageActivity;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.facebook.drawee.backends.pipeline.Fresco;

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
public class DailyTaskDialogTest {

    /** A screen of the app that shows the daily task pop-up. */
    public static class HostActivity extends AppBaseActivity {
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        // As the app's start does (LoginUnit), so the app's pref stores read and write.
        PrefsHolder.markInitialized();
        // The pop-up's pictures are drawee views (InstatusApplication initializes Fresco).
        Fresco.initialize(app);
    }

    @Test
    public void newFeatureDialogShowsTheRewardAndOpensTheTaskPage() {
        PrefsHolder.appStatusPrefs.newFeatureMoney.set(1500);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        NewFeatureDailyTaskDialog dialog = new NewFeatureDailyTaskDialog(host);
        dialog.show();

        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("1500"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_avatar).getVisibility());
        assertTrue(PrefsHolder.appStatusPrefs.hasShowDailyTaskNewFeature.get());

        dialog.findViewById(R.id.tv_button).performClick();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(DailyTaskWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebPageActivity.EXTRA_URL).contains("/app/gold/index.html"));
    }
}
