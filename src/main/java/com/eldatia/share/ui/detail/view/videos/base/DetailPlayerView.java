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

    void setPlayMode(int i);

    void onHostStart();

    void reloadCurrentVideo();

    void preplayVideo(int i);

    void startPlayback(int i);

    void releasePlayer();

    void hidePlayer();

    /**
     * Plays the given video at a list position with a play type.
     */
    void playAt(int i, long videoId, int playType);

    boolean isPlaying();

    /**
     * isFromChange is true when reached by swiping from another video.
     */
    void playDetailData(int playType, VideoDetailDataSource.DetailData detailData, boolean isFromChange);

    void setPresenter(DetailView detailView);

    void playVideo(int playType, boolean isFromChange);

    View getPlayerView();

    VideoDetailViewHolder getViewHolder();

    int getCurrentPosition();

    int getPlayerStatus();
}
