/*
 * Checks that PagerSlidingTabStrip builds one tab per pager page and keeps its selected tab in
 * step with the current page in both directions. The Pages adapter supplies three plain TextView
 * pages whose titles become tab labels. The first test sets the strip up in a laid-out hierarchy,
 * and the second repeats setup on a detached strip.
 */
package com.eldatia.share.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    /**
     * Three pages titled "Page 0" to "Page 2"; each page view is its own key, which is why
     * isViewFromObject compares by identity.
     */
    private static final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(getPageTitle(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void stripFollowsThePagerAndTabClicksSelectPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // Fixed sizes give the strip and pager real bounds once the content view is set.
        root.addView(strip, new LinearLayout.LayoutParams(600, 80));
        root.addView(pager, new LinearLayout.LayoutParams(600, 400));
        activity.setContentView(root);
        pager.setAdapter(new Pages());
        strip.setupWithViewPager(pager);
        // Idling runs the layout and posted work, so the tabs exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // One tab per page: getCount() returns 3, and tab 1 is labelled from getPageTitle(1).
        assertEquals(3, strip.tabsContainer.getChildCount());
        assertEquals("Page 1", ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());
        assertTrue(strip.tabsContainer.getChildAt(0).isSelected());

        // Without smooth scrolling the page change is immediate, so the selection moves from tab 0
        // to tab 2 with no idle in between.
        pager.setCurrentItem(2, false);
        assertTrue(strip.tabsContainer.getChildAt(2).isSelected());
        assertFalse(strip.tabsContainer.getChildAt(0).isSelected());

        strip.tabsContainer.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.tabsContainer.getChildAt(1).isSelected());

        // A click listener that consumes the click keeps the page.
        strip.setOnTabClickListener(position -> position == 0);
        // The listener returns true for position 0, so that click is consumed and the pager stays
        // on 1. It returns false for position 2, so that click goes through and moves the pager to
        // 2.
        strip.tabsContainer.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        strip.tabsContainer.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * A repeated setup with the same pager must rebuild the tabs, not append to them: three tabs,
     * not six.
     */
    @Test
    public void aSecondSetupWithThePagerKeepsItsTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        strip.setupWithViewPager(pager);
        strip.setupWithViewPager(pager);
        assertEquals(3, strip.tabsContainer.getChildCount());
    }
}
