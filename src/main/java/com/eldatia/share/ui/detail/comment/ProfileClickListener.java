package com.eldatia.share.ui.detail.comment;

import android.util.Pair;
import android.view.View;

import com.eldatia.share.ui.detail.utils.FeedClickStat;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

/**
 * Reports click statistic 30, then opens the profile for the uid held in pair.first, using source
 * 47 as UserProfileOpener does.
 */
final class ProfileClickListener implements View.OnClickListener {
        final CommentItemHolder.ViewHolder owner;
        final Pair pair;

        ProfileClickListener(CommentItemHolder.ViewHolder holder, Pair uidPair) {
            owner = holder;
            pair = uidPair;
        }

        @Override
        public final void onClick(View view) {
            FeedClickStat.getInstance(30, FeedClickStat.class).report();
            // pair.first must be an Integer: another type throws ClassCastException, and null
            // throws NullPointerException.
            UserProfileActivity.startActivity(owner.outer.getContext(), ((Integer)pair.first).intValue(), 47);
        }
    }
