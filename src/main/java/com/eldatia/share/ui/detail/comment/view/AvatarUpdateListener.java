/*
 * Applies a loaded user brief to a comment widget: only when the brief is non-null and the widget
 * still holds a comment with the same uid, it copies the head URL into that comment item and
 * reloads the avatar view.
 */
package com.eldatia.share.ui.detail.comment.view;

import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

/**
 * User brief loader update listener for avatar refresh.
 */
final class AvatarUpdateListener implements UserBriefProvider.UserBriefCallback {

    final CommentWidget widget;

    AvatarUpdateListener(CommentWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onBriefLoaded(int uid, UserBriefProvider.UserBrief userBrief) {
        if (widget.commentItem != null
                && widget.commentItem.uid == uid
                && userBrief != null) {
            widget.commentItem.avatarUrl = userBrief.headUrl;
            widget.avatarView.setImageUrl(userBrief.headUrl);
        }
    }
}
