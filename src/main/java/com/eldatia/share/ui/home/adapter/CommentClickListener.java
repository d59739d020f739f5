/*
 * Routes clicks inside a video holder's inline comment list. A tap on a commenter's avatar opens
 * that user's profile with source code 32, a tap on the comment row or its text calls the holder's
 * trackExposure, and clicks on any other view are ignored.
 */
package com.eldatia.share.ui.home.adapter;

import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.ui.detail.comment.view.OnCommentClickListener;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

final class CommentClickListener implements OnCommentClickListener {
    final VideoViewHolder owner;

    CommentClickListener(VideoViewHolder videoViewHolder) {
        this.owner = videoViewHolder;
    }

    @Override // com.eldatia.share.ui.detail.comment.view.OnCommentClickListener
    public final void onCommentClick(View view, VideoCommentItem videoCommentItem) {
        switch (view.getId()) {
            case R.id.image_item_avatar:
                // The uid comes from the clicked comment, so this opens the commenter's profile,
                // not the poster's.
                UserProfileActivity.startActivity(this.owner.itemView.getContext(), videoCommentItem.uid, 32);
                return;
            case R.id.ll_detail_comment_root:
            case R.id.tv_comment_text:
                this.owner.trackExposure();
                return;
            default:
                return;
        }
    }
}
