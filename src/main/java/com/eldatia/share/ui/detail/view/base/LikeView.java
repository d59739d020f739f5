/*
 * Contract for a like controller and the LikeHost it drives. LikeHelper acts only while
 * initBaseData returns true, and reads the post through getVideoPost.
 */
package com.eldatia.share.ui.detail.view.base;

import android.content.Context;

import com.eldatia.share.proto.VideoPost;

public interface LikeView {

    interface LikeHost {

        boolean initBaseData();

        VideoPost getVideoPost();

        void onPublishLike(final boolean enableTwilightMode);

        void onDelLike();

        void startBigLikeAnimation();

        void startLikeAnimation(final boolean like);
    }

    void onLikeClicked(final Context context, final boolean enableTwilightMode);

    boolean isLiked();

    void detach();

    void reset();

    void setLiked(final boolean liked);

    void cancelLike();
}
