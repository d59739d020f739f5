package com.eldatia.share.ui.detail.view.videos.base;

import android.content.Context;

import com.eldatia.share.proto.VideoPost;

import sg.bigo.core.mvp.view.MvpView;

/**
 * Contract for the video detail page view; presenters read the poster uid and video id back from
 * it after setting them.
 */
public interface VideoDetailView extends MvpView {
    int getPosterUid();

    Context getContext();

    long getVideoId();

    void setPosterUid(int uid);

    void updateFollowState(byte state);

    void setFollowVisible(boolean followVisible);

    /** Moves the video by the height of the comment input panel (0 puts it back). */
    void setTranslation(int translation);

    void setActionsVisible(boolean visible);

    void reloadVideo();

    void setFollowType(byte followType);

    void setVideoId(long videoId);

    void bindVideoPost(VideoPost videoPost);

    void resetViews();
}
