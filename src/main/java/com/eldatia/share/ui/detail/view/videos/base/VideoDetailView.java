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

    void setPosterUid(int i);

    void updateFollowState(byte b);

    void setFollowVisible(boolean z);

    /** Moves the video by the height of the comment input panel (0 puts it back). */
    void setTranslation(int translation);

    void setActionsVisible(boolean z);

    void reloadVideo();

    void setFollowType(byte b);

    void setVideoId(long j);

    void bindVideoPost(VideoPost videoPost);

    void resetViews();
}
