/*
 * Confirm handler passed to UnfollowDialog. It sends an unfollow request for the row's user, with
 * reason 19 for talent-type items (types 2 and 3) and 18 otherwise, and lets UnfollowCallback
 * apply the result.
 */
package com.eldatia.share.ui.friends;

import android.view.View;

import com.eldatia.share.proto.FollowUtils;

import java.util.ArrayList;
import java.util.List;

final class FollowClickListener implements View.OnClickListener {
    final FollowActionListener listener;

    FollowClickListener(FollowActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        List<Integer> uids = new ArrayList();
        byte reason = this.listener.holder.isTalent(this.listener.item) ? (byte) 19 : (byte) 18;
        uids.add(Integer.valueOf(this.listener.item.user.uid));
        FollowUtils.unfollowUsers(uids, new UnfollowCallback(this.listener.holder, uids), reason);
    }
}
