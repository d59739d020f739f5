/*
 * Contract for the user actions on a video item: changing its like state, sharing it, saving it
 * and following its poster. VideoActionController implements it.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Context;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.user.profile.fans.FollowButton;

public interface VideoActionHandler {
    void download(Context context, VideoSimpleItem videoSimpleItem);

    void follow(FollowButton followButton, byte relation, byte followType, VideoSimpleItem videoSimpleItem, String source);

    void like(VideoSimpleItem videoSimpleItem);

    void share(Context context, VideoSimpleItem videoSimpleItem);

    void shareToFriends(Context context, VideoSimpleItem videoSimpleItem);

    void unlike(VideoSimpleItem videoSimpleItem);
}
