package com.eldatia.share.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.views.SimpleToolbar;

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
public class DeveloperActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // No YYService runs here; the bind is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    @Test
    public void opensWithItsToolbarAndTheDeveloperOptions() {
        // A plain Activity as the caller, so the intents it starts can be read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeveloperActivity.startActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent, so it gets exactly what startActivity put in it.
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class, started).setup().get();
        // Still running: it accepted the intent from startActivity.
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.develop_option_toolbar) instanceof SimpleToolbar);
        // The options are the fragment placed in fragment_container.
        PreferenceFragment options = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(options instanceof DeveloperFragment);
        // The switches whose change listeners read or flip a checked state are checkboxes.
        for (String key : new String[]{"auto_refresh_debug", "report_force_test", "custom_push", "big_card_push"}) {
            assertTrue(key, options.findPreference(key) instanceof CheckBoxPreference);
        }
    }
}
