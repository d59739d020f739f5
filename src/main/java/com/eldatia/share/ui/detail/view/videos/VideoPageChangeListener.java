/*
 * Turns a pager page selection into a cursor move and a playback switch for VideoDetailActivity.
 * The selected position is compared with the cursor index to get a direction, and one-step moves
 * the cursor cannot make are dropped. An accepted move updates the cursor, records the switch in
 * the adapter, carries the play position over to the new page and restarts playback through the
 * presenter. Scroll callbacks do nothing.
 */
package com.eldatia.share.ui.detail.view.videos;

import android.support.v4.view.ViewPager;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;

final class VideoPageChangeListener implements ViewPager.OnPageChangeListener
{
    final VideoDetailActivity activity;

    VideoPageChangeListener(VideoDetailActivity videoDetailActivity)
    {
        this.activity = videoDetailActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        int currentIndex = activity.mCursor.getCurrentIndex();
        if (position != currentIndex)
        {
            // The direction is the signed distance, so position 5 from index 4 gives 1 and
            // position 3 gives -1. A jump of more than one page keeps its value, passes both
            // checks, and matches neither switch case below.
            int direct = position - currentIndex;
            // A step the cursor cannot take is cancelled, and the cursor index stays where it was.
            if (direct == 1 && !activity.mCursor.hasNext())
            {
                direct = 0;
            }
            if (direct == -1 && !activity.mCursor.hasPrevious())
            {
                direct = 0;
            }

            if (direct != 0)
            {
                // The cursor moves first because onPageSwitched and stopAndPlay both read its
                // current post.
                activity.mCursor.setCurrentIndex(position);
                // Without a presenter, only the cursor moves; no stats, hand-over or playback
                // restart happen.
                if (activity.mPresenter != null)
                {
                    activity.mAdapter.onPageSwitched(direct);
                    VideoDetailActivity.VideoPagerAdapter adapter = activity.mAdapter;
                    // The stall start is marked under the current play id before any player is
                    // stopped.
                    VideoPlayerStatHelper.getInstance().markStallStart(VideoDetailActivity.getPlayId());
                    activity.stopAndPlay();
                    switch (direct)
                    {
                        case 1:  //switch to next
                            activity.mIsComingNetWorkAvailable = activity.mRealTimeNetworkOK;
                            // A forward switch stops PlayerController before restarting playback,
                            // while a backward switch restarts without stopping first.
                            PlayerController.getInstance().stop();
                            activity.mPresenter.startPlayback();
                            break;

                        case -1:  //switch to previous
                            activity.mIsComingNetWorkAvailable = activity.mRealTimeNetworkOK;
                            activity.mPresenter.startPlayback();
                            break;
                    }
                }
            }
            return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
}
