/*
 * Stores a loaded user's name on a comment row's user info, but only when the brief is non-null
 * and the row still shows that uid. Unlike the avatar listener, it updates no view.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

final class NicknameUpdateListener implements UserBriefProvider.UserBriefCallback {
        final CommentItemHolder.ViewHolder owner;

        NicknameUpdateListener(CommentItemHolder.ViewHolder holder) {
            owner = holder;
        }

        @Override
        public final void onBriefLoaded(int uid, UserBriefProvider.UserBrief brief) {
            if ((owner.userInfo != null) && (owner.userInfo.uid == uid) && (brief != null))
                owner.userInfo.nickName = brief.name;
        }
    }
