/*
 * Handles the follow button of one friend row. A follow tap reports a stat and sends the follow
 * request at once. An unfollow tap first opens UnfollowDialog, whose FollowClickListener sends the
 * unfollow. FollowCallback applies the follow result to the adapter.
 */
package com.eldatia.share.ui.friends;

import android.content.Context;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendItem;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendViewHolder;
import com.eldatia.share.ui.recommend.suggest.RecommendStatReporter;
import com.eldatia.share.ui.user.profile.fans.FollowButtonV2;
import com.eldatia.share.ui.user.profile.UnfollowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class FollowActionListener implements FollowButtonV2.ActionListener {
    final FriendViewHolder holder;
    final FriendItem item;

    FollowActionListener(FriendViewHolder holder, FriendItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onUnfollowClick() {
        UnfollowDialog.create(this.holder.context, this.item.user, new FollowClickListener(this));
    }

    @Override
    public final void onFollowClick() {
        List<Integer> uids = new ArrayList();
        uids.add(Integer.valueOf(this.item.user.uid));
        // The request reason is chosen by the holder's item-type test (types 2 and 3 give 19),
        // while the stat's friend_type is chosen by user.isTalent().
        byte reason = this.holder.isTalent(this.item) ? (byte) 19 : (byte) 18;
        LikeBaseReporter.getInstance(51, RecommendStatReporter.class).with("friend_type", this.item.user.isTalent() ? 2 : 1).report();
        // The request gets only a weak reference to the context.
        FollowUtils.followUsersWithError(uids, new FollowCallback(this.holder, uids), reason, new WeakReference<Context>(this.holder.context));
    }
}
