/*
 * Copies a loaded user's name into the widget's comment item, but only when the brief is non-null
 * and the widget still holds a comment whose uid matches the loaded one.
 */
package com.eldatia.share.ui.detail.comment.view;

import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

/**
 * User brief update listener for nickname refresh.
 */
final class NicknameUpdateListener implements UserBriefProvider.UserBriefCallback {

    final CommentWidget widget;

    NicknameUpdateListener(CommentWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onBriefLoaded(int uid, UserBriefProvider.UserBrief userBrief) {
        if (widget.commentItem != null
                && widget.commentItem.uid == uid
                && userBrief != null) {
            widget.commentItem.nickName = userBrief.name;
        }
    }
}
