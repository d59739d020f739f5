/*
 * Callback for a user brief requested in VideoDetailViewBase.bindVideoPost; it sets the avatar
 * from the brief's head URL.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

final class AvatarLoadListener implements UserBriefProvider.UserBriefCallback {
    final VideoDetailViewBase viewBase;

    AvatarLoadListener(VideoDetailViewBase base) {
        this.viewBase = base;
    }

    @Override
    public final void onBriefLoaded(int uid, UserBriefProvider.UserBrief brief) {
        // A brief that arrives after another poster was bound is dropped, so it cannot overwrite
        // the newer avatar.
        if (this.viewBase.posterUid == uid) {
            this.viewBase.viewHolder.avatarView.setImageUrl(brief.headUrl);
        }
    }
}
