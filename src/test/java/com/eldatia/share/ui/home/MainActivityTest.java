/*
 * Brings up MainActivity under the framework's test application with YYService unbindable and a
 * language already chosen. The first test checks the screen: two MainTabView bottom tabs, a
 * HomeTabFragment as the current tab, and a HotFragment whose list uses VideoListAdapter. The
 * second test adds a CountingFragment whose single component counts its onCreate and
 * isSequenceDone calls, and expects exactly one of each after the looper runs.
 */
package com.eldatia.share.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.home.adapter.VideoListAdapter;
import com.eldatia.share.ui.home.component.BaseComponent;
import com.eldatia.share.ui.home.component.ComponentActivity;
import com.eldatia.share.ui.home.component.ComponentContainer;
import com.eldatia.share.ui.home.component.ComponentFragment;
import com.eldatia.share.ui.home.component.MainTabComponent;
import com.eldatia.share.ui.user.language.LanguageSelector;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.ui.widget.MainTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.framework.base.FrameworkTestApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApplication.class)
public class MainActivityTest {

    /**
     * A ComponentFragment whose buildComponents adds one anonymous component; its two counters are
     * read by the second test.
     */
    public static class CountingFragment extends ComponentFragment<Presenter, BaseComponent> {
        int created;
        int sequenced;

        @Override
        protected void buildComponents(ComponentContainer<BaseComponent> container) {
            // The component is built from the fragment's activity cast to ComponentActivity, so
            // the fragment must be attached to one, as MainActivity is here, when buildComponents
            // runs.
            container.addComponent(new BaseComponent((ComponentActivity) getActivity()) {
                @Override
                public void onCreate(android.os.Bundle bundle) {
                    created++;
                }

                @Override
                public boolean isSequenceDone() {
                    sequenced++;
                    // This answers true on the first call; the test expects the fragment to ask
                    // exactly once.
                    return true;
                }
            });
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // Binds to YYService fail, so the activity comes up without the service and its link.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        // What InstatusApplication.attachBaseContext does before any screen (the home title reads it).
        LanguageSelector.ensureSelected();
    }

    @Test
    public void opensWithTwoBottomTabsAndTheHotList() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is stepped.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The components come up one per few animation frames after the content is set.
        for (int i = 0; i < 40; i++) {
            // 40 steps of 20 ms move the main looper's clock 800 ms in all, enough for components
            // that start a few frames apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(activity.isFinishing());

        PagerSlidingTabStrip bottomTab = activity.findViewById(R.id.bottom_tab);
        assertNotNull(bottomTab);
        ViewGroup tabs = (ViewGroup) bottomTab.getChildAt(0);
        // Exactly two bottom tabs are expected, and the next lines check that both are
        // MainTabView.
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0) instanceof MainTabView);
        assertTrue(tabs.getChildAt(1) instanceof MainTabView);

        MainTabComponent tabComponent = (MainTabComponent) activity.getContainer().findComponent(MainTabComponent.class);
        Fragment home = tabComponent.getCurrentFragment();
        assertTrue(home instanceof HomeTabFragment);

        HotFragment hot = null;
        // The loop keeps the last HotFragment among the home tab's children, whether or not it is
        // the page shown.
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof HotFragment) {
                hot = (HotFragment) child;
            }
        }
        assertNotNull(hot);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter() instanceof VideoListAdapter);
    }

    @Test
    public void aComponentFragmentCreatesAndSequencesItsComponents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        // commitNow adds the fragment at once and without a container view, so its components
        // exist before the looper is stepped.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "counting").commitNow();
        // 10 steps of 20 ms give 200 ms of looper time, so a component run on a later frame would
        // raise the counts above 1.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, fragment.created);
        assertEquals(1, fragment.sequenced);
    }
}
