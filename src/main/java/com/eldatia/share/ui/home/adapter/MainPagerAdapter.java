/*
 * Drives the main screen's two-page pager, with home at index 0 and profile at index 1, and builds
 * a MainTabView for each tab. Tab icons switch between selected and normal drawables as the
 * selection changes. The profile tab carries a dot that follows the new-fans count, because the
 * adapter subscribes to NewFansCountHelper when it is constructed.
 */
package com.eldatia.share.ui.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ui.home.HomeTabFragment;
import com.eldatia.share.ui.home.ProfileTabFragment;
import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.others.BaseCachedStatePagerAdapter;
import com.eldatia.share.ui.user.fans.NewFansCountHelper;
import com.eldatia.share.ui.views.DotView;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.ui.widget.MainTabView;

public class MainPagerAdapter extends BaseCachedStatePagerAdapter
        implements NewFansCountHelper.FansChangeListener,
        PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabStateChangeListener {

    public static final int INDEX_HOME = 0;
    public static final int INDEX_PROFILE = 1;

    private Context mContext;
    /**
     * Set only when the profile tab view is built; until then, fans updates change nothing.
     */
    private DotView mProfileDot;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        NewFansCountHelper.getInstance().addListener(this);
    }

    @Override
    public Fragment getItemCustom(int position) {
        // Positions other than 0 and 1 return null.
        BaseTabFragment fragment = null;
        switch (position) {
            case INDEX_HOME:
                fragment = HomeTabFragment.newInstance();
                break;
            case INDEX_PROFILE:
                fragment = ProfileTabFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void onTabStateChange(View tabView, int position, boolean isSelected) {
        // Tab views that are not MainTabView are left unchanged.
        if (tabView instanceof MainTabView) {
            MainTabView mainTabView = (MainTabView) tabView;
            switch (position) {
                case INDEX_HOME:
                    mainTabView.iconView.setImageResource(isSelected ? R.drawable.ic_tab_home_sel
                            : R.drawable.ic_tab_home_nor);
                    break;
                case INDEX_PROFILE:
                    mainTabView.iconView.setImageResource(isSelected ? R.drawable.ic_tab_me_sel
                            : R.drawable.ic_tab_me_nor);
                    break;
            }
        }
    }

    @Override
    public CharSequence getPageTitleCustom(int position) {
        String pageTitle;
        switch (position) {
            // Every position other than INDEX_PROFILE, including out-of-range ones, is titled
            // "Home".
            case INDEX_PROFILE:
                pageTitle = "Profile";
                break;
            default:
                pageTitle = "Home";
                break;
        }
        return pageTitle;
    }

    @Override
    public int getItemPositionCustom(Object object) {
        // Reports POSITION_NONE for every object, whichever page it holds.
        return POSITION_NONE;
    }

    @Override
    public View getPageView(int position) {
        View tabView = null;
        switch (position) {
            case INDEX_PROFILE:
                MainTabView mainTabView = new MainTabView(mContext);
                mainTabView.iconView.setImageResource(R.drawable.ic_tab_me_nor);
                mainTabView.titleView.setText(R.string.main_tab_me);
                // Kept so onNewFansChange can toggle the dot later; rebuilding the profile tab
                // replaces this reference.
                mProfileDot = mainTabView.dotView;
                // Applies the current count at once, so the dot is correct before the next change
                // notification arrives.
                onNewFansChange(NewFansCountHelper.getInstance().getNewFansCount());
                tabView = mainTabView;
                break;
            default:
                MainTabView tab = new MainTabView(mContext);
                tab.iconView.setImageResource(R.drawable.ic_tab_home_nor);
                tab.titleView.setText(R.string.main_tab_home);
                tabView = tab;
                break;
        }
        return tabView;
    }

    @Override
    public void onNewFansChange(int count) {
        if (mProfileDot != null) {
            // Only a count of exactly 0 hides the dot; any other value, negative included, shows
            // it.
            mProfileDot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
