/*
 * Runs as a background task and reports how many talent and other users were scrolled into view,
 * adding the rows deleted so far from the adapter's counts.
 */
package com.eldatia.share.ui.friends;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendItem;
import com.eldatia.share.ui.recommend.suggest.RecommendStatReporter;

import java.util.List;

final class ViewedItemsReporter implements Runnable {

    final FindFriendsFragment fragment;
    final List viewedUsers;

    ViewedItemsReporter(FindFriendsFragment fragment, List viewedUsers) {
        this.fragment = fragment;
        this.viewedUsers = viewedUsers;
    }

    @Override
    public final void run() {
        // The list may have shrunk below the stored position, so the position is clamped to the
        // list size. For example, 7 with 5 items gives 5, and subList then takes items 0 to 4.
        this.fragment.maxViewedItem = Math.min(this.fragment.maxViewedItem, this.viewedUsers.size());
        if (this.fragment.maxViewedItem > 0) {
            int talent = 0;
            int second = 0;
            for (FriendItem friendItem : (List<FriendItem>) this.viewedUsers.subList(0, this.fragment.maxViewedItem)) {
                if (friendItem.user.isTalent()) {
                    talent++;
                } else {
                    second++;
                }
            }
            talent += this.fragment.mAdapter.counts.first;
            second += this.fragment.mAdapter.counts.second;
            // With 2 talent and 3 other viewed users plus counts (1, 0), this sends 3 and 3.
            // maxViewedItem is reset only when a report is sent.
            if (talent > 0 || second > 0) {
                LikeBaseReporter.getInstance(54, RecommendStatReporter.class).with("show_second_friend", second).with("show_talent_friend", talent).report();
                this.fragment.maxViewedItem = 0;
            }
        }
    }
}
