package com.eldatia.share.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;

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
public class SettingActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // Binding to YYService fails instead of starting it, so the screen opens without the
        // service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    @Test
    public void settingsOpenWithTheirLayoutAndLeadToFeedback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertFalse(settings.isFinishing());
        assertTrue(settings.findViewById(R.id.tv_app_version) instanceof TextView);
        // Logout is only checked to have a listener. It is not pressed.
        assertTrue(settings.findViewById(R.id.btn_logout).hasOnClickListeners());

        settings.findViewById(R.id.btn_feedback).performClick();
        // The started intent is only captured. FeedbackActivity itself is not built.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
