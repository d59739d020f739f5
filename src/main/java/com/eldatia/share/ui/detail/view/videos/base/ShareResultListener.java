/*
 * Share-panel listener that records feature flag 22 for the current play id when the chosen target
 * is compatible with 148; other targets and a null target record nothing.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.entry.ShareTarget;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;

final class ShareResultListener implements ShareDialog2.OnShareTargetListener {
    final VideoDetailViewBase viewBase;

    ShareResultListener(VideoDetailViewBase viewBase) {
        this.viewBase = viewBase;
    }

    @Override
    public final void onTargetSelected(ShareTarget target) {
        if (target != null && target.isCompatibleWith(148)) {
            VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 22);
        }
    }
}
