/*
 * Opens the profile for the id carried by a clicked text span. It uses the row's outer context and
 * the same source value 47 as ProfileClickListener.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.utils.ClickSpanUtils;

final class UserProfileOpener implements ClickSpanUtils.ClickableTextSpan.IndexClickListener {
        final CommentItemHolder.ViewHolder owner;

        UserProfileOpener(CommentItemHolder.ViewHolder holder) {
            owner = holder;
        }

        @Override
        public final void onClick(int profileId) {
            UserProfileActivity.startActivity(owner.outer.getContext(), profileId, 47);
        }
    }
