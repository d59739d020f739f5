/*
 * Opens the video detail screen from a DetailOpenBean. It first makes sure the bean points at a
 * data source. It then copies the post id and video URL between the bean and its simple item so
 * both agree, warms up the player with that URL, and records the click. Finally it starts the
 * activity with the bean's fields as extras, using a clip reveal from the tapped view when it can.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.utils.PlayStatistics;
import com.eldatia.share.ui.detail.view.base.bean.DetailOpenBean;
import com.eldatia.share.ui.detail.view.videos.VideoDetailActivity;
import com.eldatia.share.utils.HandlerThreads;

public final class VideoDetailLauncher {

    public static void showVideoDetail(final DetailOpenBean bean) {
        // A pullerKey of -1 means no source exists yet. A new source is seeded with the bean's
        // simple item, or with a type 1 item built from postId and videoUrl, and its id becomes
        // the value sent as key_from.
        if (bean.pullerKey == -1) {
            final VideoDetailDataSource source = VideoDetailDataSource.getOrCreate(
                    VideoDetailDataSource.nextId(), 99);
            if (bean.videoSimpleItem != null) {
                source.addSimpleItem(bean.videoSimpleItem);
            } else if (bean.postId != 0) {
                VideoSimpleItem simpleItem = new VideoSimpleItem();
                simpleItem.postType = 1;
                simpleItem.video_url = bean.videoUrl;
                simpleItem.post_id = bean.postId;
                source.addSimpleItem(simpleItem);
            }
            bean.pullerKey = source.getSourceId();
        }

        // Each side fills only its own zero value. A bean postId of 0 and an item post_id of 42
        // gives 42 on both, while two nonzero ids are left unchanged.
        if (bean.postId == 0 && bean.videoSimpleItem != null && bean.videoSimpleItem.post_id != 0) {
            bean.postId = bean.videoSimpleItem.post_id;
        }

        if (bean.videoSimpleItem != null && bean.videoSimpleItem.post_id == 0 && bean.postId != 0) {
            bean.videoSimpleItem.post_id = bean.postId;
        }

        // The URL is synced the same way: an empty bean URL takes the item's URL, otherwise an
        // empty item URL takes the bean's.
        if (TextUtils.isEmpty(bean.videoUrl)) {
            if (bean.videoSimpleItem != null) {
                bean.videoUrl = bean.videoSimpleItem.video_url;
            }
        } else if (bean.videoSimpleItem != null && TextUtils.isEmpty(bean.videoSimpleItem.video_url)) {
            bean.videoSimpleItem.video_url = bean.videoUrl;
        }
        Log.w("VideoPageUtils", "showVideoDetailEntrance bean = " + bean);
        if (bean == null || bean.context == null) {
            return;
        }
        Context context = bean.context;
        PlayStatistics.instance.reset();
        if (!TextUtils.isEmpty(bean.videoUrl)) {
            final String url = bean.videoUrl;
            // Posting at the front of the background queue lets the player start preparing ahead
            // of other queued work while the activity is still being created.
            HandlerThreads.getOtherHandler().postAtFrontOfQueue(new PreloadUrlRunnable(url));
        }

        //开始看视频
        VideoPlayerStatHelper.getInstance().startVideoClick(bean.entrance, bean.postId);

        Intent intent = new Intent(bean.context, VideoDetailActivity.class);
        intent.putExtra("key_from_which_tab", bean.whichTab);
        intent.putExtra("key_from_position", bean.position);
        intent.putExtra("key_position_in_list", bean.positionInList);
        intent.putExtra("key_from_index", bean.index);
        intent.putExtra("key_from", bean.pullerKey);
        intent.putExtra("key_init_post_id", bean.postId);
        intent.putExtra("entrance_type", bean.entrance);

        // This extra is always a string, and it is empty when no URL is known.
        intent.putExtra("key_video_url", TextUtils.isEmpty(bean.videoUrl) ? "" : bean.videoUrl);

        if (!TextUtils.isEmpty(bean.deepLinkSource)) {
            intent.putExtra("source", bean.deepLinkSource);
        }
        if(!TextUtils.isEmpty(bean.labelId)) {
            intent.putExtra("key_label_id", bean.labelId);
        }
        if (bean.pushSeqId != 0) {
            intent.putExtra("push_seq_id", bean.pushSeqId);
        }

        if (!(context instanceof Activity)) {
            // Android requires the new-task flag to start an activity from a context that is not
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            final View view = bean.view;
            // The reveal animation needs an activity context and a view. If building its options
            // throws, a plain start is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null && context instanceof Activity) {
                Bundle options = null;
                try {
                    options = ActivityOptionsCompat.makeClipRevealAnimation(
                            view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                if (options != null) {
                    context.startActivity(intent, options);
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        } catch (final IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }
}
