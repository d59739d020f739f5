/*
 * Share-target listener created for each ShareHelper the presenter builds. When the view is still
 * attached and the chosen target passes the isCompatibleWith(148) check, it records a feature flag
 * for the current play id in the player stats. It then marks the same action value on the picture
 * stat, if one was given.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.entry.ShareTarget;
import com.eldatia.share.stat.picture.PictureStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;

final class ShareCallback implements ShareDialog2.OnShareTargetListener {

    final PictureDetailPresenter presenter;

    final PictureStat stat;

    ShareCallback(PictureDetailPresenter presenter, PictureStat stat) {
        this.presenter = presenter;
        this.stat = stat;
    }

    @Override
    public final void onTargetSelected(ShareTarget target) {
        if ((presenter.view != null) && (target != null) && target.isCompatibleWith(148)) {
            VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 22);
            if (stat != null) {
                stat.markAction(22);
            }
        }
    }
}
