/*
 * Applies a loaded user brief to a message row's avatar and name, and stores both on the message
 * item.
 */
package com.eldatia.share.ui.home.adapter;

import com.eldatia.share.proto.model.MessageItem;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;

final class UserInfoCallback implements UserBriefProvider.UserBriefCallback {
    final SnsMsgAdapter.MyMsgViewHolder holder;
    final MessageItem item;

    UserInfoCallback(SnsMsgAdapter.MyMsgViewHolder viewHolder, MessageItem messageItem) {
        super();
        this.holder = viewHolder;
        this.item = messageItem;
    }

    @Override
    public final void onBriefLoaded(int uid, UserBriefProvider.UserBrief brief) {
        // Skips the update when no brief arrived, or when the holder now shows a different uid, as
        // a recycled holder may.
        if (this.holder.item != null && this.holder.item.uid == uid && brief != null) {
            this.holder.avatar.setImageUrl(brief.headUrl);
            this.holder.name.setText(brief.name);
            this.item.userName = brief.name;
            this.item.avatar = brief.headUrl;
        }

    }
}
