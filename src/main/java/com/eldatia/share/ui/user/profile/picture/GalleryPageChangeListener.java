/*
 * Keeps the gallery's page indicator in step with the ViewPager and reports an event when the
 * selected page differs from the activity's current index. Only page selection is handled, and
 * both scroll callbacks do nothing.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.support.v4.view.ViewPager;

import com.eldatia.share.utils.LayoutDirectionUtil;

final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;
    final GalleryActivity.GalleryPagerAdapter adapter;

    GalleryPageChangeListener(GalleryActivity activity, GalleryActivity.GalleryPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Pages are laid out in reverse order for right-to-left layouts.
        if (LayoutDirectionUtil.isRtl()) {
            // For example, with 5 pages in a right-to-left layout, pager position 0 maps to
            // logical index 4 and position 4 maps to 0.
            position = adapter.getCount() - position - 1;
        }
        activity.mIndicator.setCurrIndex(position);
        // The indicator is updated even when the index has not changed, and only the event report
        // depends on this comparison.
        if (activity.mCurrIndex != position) {
            activity.reportEvent((byte) 22);
        }

    }
}
