/*
 * Pager adapter for a profile's two video tabs: position 0 builds the posts fragment and position
 * 1 the liked fragment for the same uid, and each title joins its label with a count. The counts
 * come only from setVideoCount and CountFormatter shows them with HALF_UP rounding. As the
 * tab-strip listener, it styles the selected tab accent and bold and the rest dark grey and
 * normal.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.others.BaseCachedStatePagerAdapter;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.utils.storage.CountFormatter;

import java.math.RoundingMode;

import sg.bigo.common.AppContextHolder;

public class UserPostTabAdapter extends BaseCachedStatePagerAdapter implements PagerSlidingTabStrip.OnTabStateChangeListener {

    private int mUid;
    /**
     * Set by the caller; positions beyond 1 get a null fragment and an empty title.
     */
    private int mTabCount;
    private int mPostsCount = 0;
    private int mLikesCount = 0;

    public UserPostTabAdapter(FragmentManager fm,
                              Context context,
                              int tarUid,
                              int tabCount) {
        super(fm);
        mUid = tarUid;
        mTabCount = tabCount;
    }

    /**
     * Does not notify the pager; titles show the new counts the next time they are read.
     */
    public void setVideoCount(int postsCount, int likesCount) {
        mPostsCount = postsCount;
        mLikesCount = likesCount;
    }

    public int getPostsCount() {
        return mPostsCount;
    }

    public int getLikesCount() {
        return mLikesCount;
    }

    /**
     * True when either count differs: stored 3 posts and 5 likes checked against 3 and 6 gives
     * true.
     */
    public boolean isVideoCountChange(int postCount, int likesCount) {
        return mPostsCount != postCount || mLikesCount != likesCount;
    }

    @Override
    public Fragment getItemCustom(int position) {
        if (position == 0) {
            return UserPostFragment.newInstance(mUid);
        } else if (position == 1) {
            return UserLikeFragment.newInstance(mUid);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitleCustom(int position) {
        String title = "";
        if (position == 0) {
            return AppContextHolder.getContext().getString(R.string.str_title_post) + " "
                    + CountFormatter.formatCount(mPostsCount, RoundingMode.HALF_UP);
        } else if (position == 1) {
            return AppContextHolder.getContext().getString(R.string.str_title_liked)+" "+ CountFormatter.formatCount(mLikesCount,RoundingMode.HALF_UP);
        }
        return title;
    }

    @Override
    public int getCount() {
        return mTabCount;
    }

    @Override
    public void onTabStateChange(View tab, int index, boolean selected) {
        // Tabs that are not TextViews are left unstyled.
        if (!(tab instanceof TextView)) {
            return;
        }

        TextView textView = (TextView) tab;
        if (selected) {
            textView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.colorAccent));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color222222));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }
}
