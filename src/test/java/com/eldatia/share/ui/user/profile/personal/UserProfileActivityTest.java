package com.eldatia.share.ui.user.profile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.framework.service.http.core.HttpServiceImpl;

/**
 * The profile screen on its own, under a plain Application, with no backend and no YYService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // The profile's images load through the app's HTTP client, which the app's start registers.
        ServiceRegistry.register(HttpClient.class, new HttpServiceImpl());
        // Binds to YYService are refused, so the screen opens without the service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    @Test
    public void profileOpensWithHeaderAndPostTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is built from the recorded intent, so the uid travels as the app's real start
        // would pass it.
        UserProfileActivity.startActivity(host, 10001, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, started).setup().get();
        assertFalse(profile.isFinishing());
        // The uid given to startActivity, read back from the intent.
        assertEquals(10001, profile.getCurrentUid());
        assertTrue(profile.findViewById(R.id.profile_user_header) instanceof ProfileHeaderView);
        assertTrue(profile.findViewById(R.id.tab_strip) instanceof PagerSlidingTabStrip);
        ViewPager pager = profile.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() > 0);
    }
}
