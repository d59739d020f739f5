/*
 * Callback that copies a loaded user's name into the comment item's nickName, only when info is
 * present and its uid matches the item's uid. It changes that field only and redraws nothing.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

final class UserInfoCallback implements UserBriefProvider.UserBriefCallback {
    private final DetailCommentViewV2 commentView;
    private final VideoCommentItem item;

    UserInfoCallback(DetailCommentViewV2 commentView, VideoCommentItem item) {
        this.commentView = commentView;
        this.item = item;
    }

    @Override
    public final void onBriefLoaded(int uid, UserBriefProvider.UserBrief info) {
        if (info != null && uid == item.uid) {
            item.nickName = info.name;
        }
    }
}
