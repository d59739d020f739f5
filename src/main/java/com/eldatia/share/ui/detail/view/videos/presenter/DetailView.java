/*
 * Contract between the video detail screen and its presenter. It covers playback control, lookup
 * of the current and cached posts, creation of per-video views and data holders, and list updates
 * such as swapping, setting and fetching items. The type parameter V fixes which player view
 * subtype swapItems and setItems accept.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.support.annotation.MainThread;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;
import com.eldatia.share.ui.detail.view.base.DetailPresenter;
import com.eldatia.share.ui.detail.view.videos.base.DetailPlayerView;
import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;

import java.util.List;

public interface DetailView<V extends DetailPlayerView> extends DetailPresenter {

    void stopPlayback();

    void startPlayback();

    int getCurrentPosition();

    long getCurrentPostId();

    void release();

    VideoPost getCurrentVideo();

    VideoPlayer.StateListener getPlayer();

    VideoPost getVideoById(long postId);

    void updateVideoItem(final VideoDetailView detail, final VideoPost videoPost);

    /**
     * 展示视频
     *
     * @param items 视频列表
     */
    @MainThread
    void showVideoList(final List<VideoDetailViewHolder> items);

    /**
     * 创建数据提供者
     */
    VideoDetailViewHolder createDataProvider(final AppBaseActivity activity);

    /**
     * 创建看视频的view
     */
    DetailPlayerView createItemView(AppBaseActivity activity, VideoDetailViewHolder holder, VideoPlayer player);

    /**
     * updateItemState finds an item by its list position and takes a byte state, while
     * updateVideoItem takes the detail view and the post directly.
     */
    void updateItemState(int position, byte state);

    void swapItems(V active, V others, final VideoPlayer player);

    void setItems(List<V> holders);

    void fetchVideos(List<Long> ids, long postId, int uid);

    void setLoading(boolean loading);
}
