/*
 * Reacts to a home-key press by setting the stat helper's exit type to paused. The activity's own
 * exit type is set to paused too, but only while the activity is resumed.
 */
package com.eldatia.share.ui.detail.view.base;

import com.eldatia.share.stat.VideoDetailStat;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.utils.HomeKeyEventReceiver;

final class HomeKeyPressHandler implements HomeKeyEventReceiver.OnHomeClickListener {
    final BaseDetailActivity activity;

    HomeKeyPressHandler(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHomeClick() {
        VideoDetailPageStatHelper.getInstance().setExitType(VideoDetailStat.STATE_PAUSED);
        if (this.activity.getResumed()) {
            this.activity.setExitType(VideoDetailStat.STATE_PAUSED);
        }
    }
}
