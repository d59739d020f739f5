package com.eldatia.share.ui.detail.view.videos.base;

import android.view.View;

import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;

/**
 * Player operations the detail presenter relies on, on top of the plain detail view.
 */
public interface DetailPlayerView extends VideoDetailView {
    void pausePlayer();

    void saveAndPause();

    void resumePlayer();

    void stopPlayer();

    void setPlayMode(int playMode);

    void onHostStart();

    void reloadCurrentVideo();

    void preplayVideo(int videoType);

    void startPlayback(int targetPos);

    void releasePlayer();

    void refreshCover();

    /**
     * Binds a post known only by id, at a list position, with its check status.
     */
    void playByPostId(int position, long videoId, int checkStatus);

    boolean isPlayerReady();

    /**
     * isFromChange is true when reached by swiping from another video.
     */
    void playDetailData(int playType, VideoDetailDataSource.DetailData detailData, boolean isFromChange);

    void setPresenter(DetailView detailView);

    void playVideo(int playType, boolean isFromChange);

    View getRootView();

    VideoDetailViewHolder getViewHolder();

    int getCurrentPosition();

    int getPlayId();

    int getDuration();

    /** Position of the shared player, read before another view takes over playback. */
    int getPlayPosition();

    void seekTo(int position);
}
