/*
 * Runs when the user confirms an unfollow from a recommendation card. It first advances the card's
 * stored follow state as an unfollow, then sends an unfollow request for that one uid with no
 * result callback. Nothing here reverts the shown state if the request fails.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.view.View;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.fans.FollowButton;

import java.util.ArrayList;
import java.util.List;

final class FollowClickListener implements View.OnClickListener {
    final UserInfoStruct user;
    final FollowButton button;
    final RecommendViewHolder holder;

    FollowClickListener(RecommendViewHolder holder, FollowButton button, UserInfoStruct user) {
        this.holder = holder;
        this.button = button;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        List<Integer> ids = new ArrayList<>(1);
        ids.add(user.uid);
        holder.updateFollowState(false, user.uid, button);
        FollowUtils.unfollowUsers(ids, null, (byte) 17);
    }
}
