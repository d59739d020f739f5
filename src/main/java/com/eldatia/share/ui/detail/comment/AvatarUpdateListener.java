/*
 * Applies a loaded user brief to a comment row. Only if the row still shows the same uid, it
 * stores the new head URL on the row's user info and loads that URL into the avatar view.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

final class AvatarUpdateListener implements UserBriefProvider.UserBriefCallback {
        final CommentItemHolder.ViewHolder owner;

        AvatarUpdateListener(CommentItemHolder.ViewHolder holder) {
            owner = holder;
        }

        @Override
        public final void onBriefLoaded(int uid, UserBriefProvider.UserBrief brief) {
            if ((owner.userInfo != null) && (owner.userInfo.uid == uid) && (brief != null)) {
                owner.userInfo.avatarUrl = brief.headUrl;
                owner.avatarView.setImageUrl(brief.headUrl);
            }
        }
    }
