/*
 * Opens the user profile screen when a clickable text span is tapped, passing the widget's
 * context, the index value as the user id and the fixed source code 18.
 */
package com.eldatia.share.ui.detail.comment.view;

import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.utils.ClickSpanUtils;

/**
 * Index-based click listener used by the nickname span click handling.
 */
final class ProfileAvatarClickListener implements ClickSpanUtils.ClickableTextSpan.IndexClickListener {

    final CommentWidget widget;

    ProfileAvatarClickListener(CommentWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(int param) {
        UserProfileActivity.startActivity(widget.getContext(), param, 18);
    }
}
