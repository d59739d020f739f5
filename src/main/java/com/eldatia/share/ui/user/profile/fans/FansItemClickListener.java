/*
 * Opens a user's profile from a tapped row and then clears that row's new tag. The listener sits
 * on the item view, which is the same view bindUserName checks. Setting its tag to true and
 * re-running bindUserName right away therefore drops the tag drawable.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.view.View;

import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

final class FansItemClickListener implements View.OnClickListener {
    final FansAdapter adapter;
    final UserInfoStruct struct;
    final FansAdapter.VH holder;

    FansItemClickListener(FansAdapter adapter, UserInfoStruct struct, FansAdapter.VH holder) {
        this.adapter = adapter;
        this.struct = struct;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (struct != null) {
            UserProfileActivity.startActivity(adapter.mContext, struct, adapter.getFromType(), false);
            v.setTag(true);
            adapter.bindUserName(holder, struct);
        }
    }
}
