package com.eldatia.share.ui.others;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.eldatia.share.ui.home.base.BaseTabFragment;

/**
 * A {@link BaseCachedStatePagerAdapter} which tells every {@link BaseTabFragment} whether it lies
 * within the offscreen limit around the visible tab, via {@link BaseTabFragment.OnVisibleChangeListener}.
 *
 */
public abstract class BaseOffsetLimitPagerAdapter extends BaseCachedStatePagerAdapter implements BaseTabFragment.OnVisibleChangeListener {

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Unlike the ViewPager setting, this value only decides which tabs are told they are near; it
     * loads no pages.
     */
    private int mOffsetScreenLimit = DEFAULT_OFFSCREEN_PAGES;

    public BaseOffsetLimitPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItemCustom(ViewGroup container, int position) {
        Object fragment = super.instantiateItemCustom(container, position);
        if (fragment instanceof BaseTabFragment) {
            ((BaseTabFragment) fragment).setOnVisibleChangeListener(this);
        }
        return fragment;
    }

    public void setOffsetScreenLimit(int offsetScreenLimit) {
        this.mOffsetScreenLimit = offsetScreenLimit;
    }

    /**
     * Only a tab becoming visible starts a pass; a hidden event is ignored.
     */
    @Override
    public void onTabVisibleChanged(BaseTabFragment baseTabFragment, boolean visible) {
        if (!visible) {
            return;
        }
        int currentPosition = -1;
        // Find the position of the visible fragment in the page adapter
        for (int i = 0; i < getCount(); i++) {
            if (getFragmentAt(i) == baseTabFragment) {
                currentPosition = i;
                break;
            }
        }

        if (currentPosition == -1) {    // No such visible fragment recorded by current page adapter.
            return;
        }

        // Tabs within the limit on either side of the visible tab, it included, are told true and
        // the rest false; e.g. a limit of 1 and position 3 give true for 2 to 4.
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = getFragmentAt(i);
            if (fragment instanceof BaseTabFragment) {
                if (i >= (currentPosition - mOffsetScreenLimit) && i <= (currentPosition + mOffsetScreenLimit)) {
                    ((BaseTabFragment) fragment).notifyTabOffsetVisibleChanged(true);
                } else {
                    ((BaseTabFragment) fragment).notifyTabOffsetVisibleChanged(false);
                }
            }
        }
    }
}
