/*
 * Confirm action for the unfollow dialog opened from a video holder: on click it unfollows the
 * single uid of the stored UserInfoStruct with source code 17 and no result listener, so nothing
 * here refreshes the holder's follow button.
 */
package com.eldatia.share.ui.home.adapter;

import android.view.View;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;

import java.util.ArrayList;
import java.util.List;

final class UserAvatarClickListener implements View.OnClickListener {
    final UserInfoStruct userInfo;
    final VideoViewHolder owner;

    UserAvatarClickListener(VideoViewHolder videoViewHolder, UserInfoStruct userInfoStruct) {
        this.owner = videoViewHolder;
        this.userInfo = userInfoStruct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        List<Integer> uids = new ArrayList<>(1);
        uids.add(Integer.valueOf(this.userInfo.uid));
        FollowUtils.unfollowUsers(uids, null, (byte) 17);
    }
}
