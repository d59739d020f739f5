/*
 * Click listener that opens a user's profile, running a wrapped listener first when one was given.
 */
package com.eldatia.share.utils;

import android.content.Context;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.view.videos.VideoDetailActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.utils.ClickSpanUtils.ClickableTextSpan.ContextClickListener;

final class ProfileRouteCallback implements ContextClickListener {
    final ContextClickListener next;
    final int source;

    ProfileRouteCallback(ContextClickListener origin, int source) {
        this.next = origin;
        this.source = source;
    }

    @Override
    public final void onClick(int uid, Context context) {
        // Inside VideoDetailActivity it first sets exit type 2 and marks feature flag 13 on the
        // current play.
        if (context instanceof VideoDetailActivity) {
            ((VideoDetailActivity) context).setExitType(2);
            VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 13);
        }
        if (this.next != null) {
            this.next.onClick(uid, context);
        }
        // The profile opens after the wrapped listener, whether or not one was given, using the
        // source stored at construction.
        UserProfileActivity.startActivity(context, uid, this.source);
    }
}
