/*
 * Opens the profile of a row's user when the row is tapped, then reports a stat. It passes the
 * user's recommendation reason and a source code of 42 for talent-type items (types 2 and 3) or 41
 * otherwise.
 */
package com.eldatia.share.ui.friends;

import android.view.View;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendItem;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendViewHolder;
import com.eldatia.share.ui.recommend.suggest.RecommendStatReporter;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

final class ProfileClickListener implements View.OnClickListener {
    final FriendViewHolder holder;
    final FriendItem item;

    ProfileClickListener(FriendViewHolder holder, FriendItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The talent test here uses the item type, not user.isTalent().
        if (this.holder.isTalent(this.item)) {
            UserProfileActivity.startActivityWithRecReason(this.holder.context, this.item.user.uid, 42, this.item.user.recReason);
        } else {
            UserProfileActivity.startActivityWithRecReason(this.holder.context, this.item.user.uid, 41, this.item.user.recReason);
        }
        LikeBaseReporter.getInstance(53, RecommendStatReporter.class).report();
    }
}
