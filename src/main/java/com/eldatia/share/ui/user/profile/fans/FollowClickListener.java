/*
 * Confirm action of the unfollow dialog built in FansAdapter.onClick. It reports the action with
 * the list's source, then may move the row's relation towards unfollowed locally and send the
 * unfollow request, whose ack goes to FollowCallback.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.view.View;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.home.HomeFeedReporter;
import com.eldatia.share.utils.ChatUiHelper;

import java.util.ArrayList;
import java.util.List;

final class FollowClickListener implements View.OnClickListener {
    final FansAdapter adapter;
    final FollowButton button;
    final UserInfoStruct struct;

    FollowClickListener(FansAdapter adapter, FollowButton button, UserInfoStruct struct) {
        this.adapter = adapter;
        this.button = button;
        this.struct = struct;
    }

    @Override
    public final void onClick(View v) {
        HomeFeedReporter.getInstance(2, HomeFeedReporter.class)
                .setSource(HomeFeedReporter.mapFollowType(adapter.mListType, adapter.mOwnerUid))
                .setFollowUid(adapter.mOwnerUid)
                .report();
        if (ChatUiHelper.isNetworkUnavailable()) {
            List<Integer> targetUids = new ArrayList<>();
            targetUids.add(struct.uid);
            // The relation changes before the request is sent, so the button updates at once
            // without waiting for the ack.
            adapter.updateFollowState(false, struct.uid, button);
            FollowUtils.unfollowUsers(targetUids, new FollowCallback(adapter, struct.uid), adapter.getFollowActionType());
        }
    }
}
