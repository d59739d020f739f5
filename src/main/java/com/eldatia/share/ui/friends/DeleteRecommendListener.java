/*
 * Removes one recommended user from the friends list when its delete icon is tapped. The row is
 * dropped from the adapter at once, the server is asked to drop the suggestion, a stat is sent,
 * and the adapter's deletion tally is bumped. Each instance is created by FriendViewHolder.bind
 * with the position the row had when it was bound.
 */
package com.eldatia.share.ui.friends;

import android.util.Pair;
import android.view.View;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendItem;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendViewHolder;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;
import com.eldatia.share.ui.recommend.suggest.RecommendStatReporter;
import com.eldatia.share.utils.LoginUtils;

import java.util.ArrayList;

final class DeleteRecommendListener implements View.OnClickListener {
    final FriendViewHolder holder;
    final FriendItem item;
    final int position;

    DeleteRecommendListener(FriendViewHolder holder, FriendItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Everything below runs only when showLoginGuideIfVisitor returns false.
        if (!LoginUtils.showLoginGuideIfVisitor(this.holder.context, 809)) {
            ArrayList<Integer> suggestions = new ArrayList<>();
            suggestions.add(Integer.valueOf(this.item.user.uid));
            // The position was captured at bind time, so it is checked against the current size.
            // An out-of-range position skips the local removal, but the delete request and the
            // stat still go out.
            if (this.position >= 0 && this.position < this.holder.adapter.size()) {
                this.holder.adapter.removeItem(this.position);
                // Rows from position to the end are rebound so that their stored positions and
                // dividers match the shorter list. For example, removing position 3 when 9 rows
                // remain rebinds 6 rows (positions 3 to 8).
                this.holder.adapter.notifyItemRangeChanged(this.position, this.holder.adapter.getItemCount() - this.position);
            }
            RecommendRequests.batchDeleteSuggests(suggestions);
            LikeBaseReporter.getInstance(52, RecommendStatReporter.class).report();
            // Pair is immutable, so a new one is built: first counts deleted users whose
            // isTalent() is true, and second counts the rest.
            if (this.item.user.isTalent()) {
                this.holder.adapter.counts = new Pair(Integer.valueOf(this.holder.adapter.counts.first.intValue() + 1), this.holder.adapter.counts.second);
            } else {
                this.holder.adapter.counts = new Pair(this.holder.adapter.counts.first, Integer.valueOf(this.holder.adapter.counts.second.intValue() + 1));
            }
            // Dropping the listener stops a second tap on this view from removing the row at the
            // same stored position again.
            this.holder.deleteView.setOnClickListener(null);
        }
    }
}
