/*
 * Forwards a tap on a user row to the adapter's UserClickListener, passing the UserInfoStruct
 * bound to that row.
 */
package com.eldatia.share.ui.detail.mention.atlist;

import android.view.View;

import com.eldatia.share.proto.UserInfoStruct;

final class ItemClickListener implements View.OnClickListener {
    final UserAtAdapter.UserViewHolder holder;
    final UserInfoStruct userInfo;

    ItemClickListener(UserAtAdapter.UserViewHolder viewHolder, UserInfoStruct userInfoStruct) {
        this.holder = viewHolder;
        this.userInfo = userInfoStruct;
    }

    @Override
    public final void onClick(View it) {
        UserInfoStruct userInfoStruct = this.userInfo;
        if (userInfoStruct != null) {
            // The listener is read from the adapter when the click happens, so a listener set
            // after binding still receives the tap.
            UserAtAdapter.UserClickListener listener = this.holder.adapter.listener;
            if (listener != null) {
                listener.onRootClick(userInfoStruct);
            }
        }
    }
}
