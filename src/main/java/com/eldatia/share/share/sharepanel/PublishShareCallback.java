/*
 * After a share request succeeds for an entry that is not a save, broadcasts inside the app the
 * video's id and its share count plus one. The count and the ids come from the ShareHelper's
 * target.
 */
package com.eldatia.share.share.sharepanel;

import android.content.Intent;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.share.publish.PublishRequester;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class PublishShareCallback extends PublishRequester.PublishResultCallback {

    final ShareHelper helper;

    PublishShareCallback(ShareHelper shareHelper) {
        helper  = shareHelper;
    }

    @Override
    protected final void onPublished(long newPostId) {
        // helper.shareEntry is read here without a null check; onTargetSelected is what sets it.
        LogDelegate.info("ShareHelper", "onPublishSuccess() postId = " + newPostId + " mShareEntry.isSaveEntry() = "
                        + helper.shareEntry.isSaveTarget()
        );
        final ShareHelper thisHelper = helper;
        if (!thisHelper.shareEntry.isSaveTarget()) {
            /* Broadcast the increased share count of this video. */
            final ShareHelper.ShareTarget target    = thisHelper.target;
            // Uses the item's count, else the post's, else 0, and then adds one: a count of 41 is
            // broadcast as 42, and a target with neither gives 1.
            final long                    shareCount= ( target.hasVideoItem() ? target.videoItem.share_count : target.hasVideoPost() ? target.videoPost.sharesCount : 0) + 1L;
            final VideoPost post = target.videoPost;
            // The id comes from the target; newPostId is only logged.
            final long videoId = target.getPostId();

            Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE");
            // setPackage limits delivery of the broadcast to the app's own package.
            intent.setPackage("com.eldatia.share");
            intent.putExtra("key_video_id", videoId);
            intent.putExtra("key_video_share_count", (int) shareCount);
            if (null != post) {
                intent.putExtra("key_video_post", post);
            }
            AppContextHolder.getContext().sendBroadcast(intent);
        }
    }

}
