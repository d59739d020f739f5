package com.eldatia.share.ui.detail.view.base;

import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Receives the post and follow updates that DetailBroadcastReceiver delivers through
 * BaseDetailActivity. Each method runs on the thread that delivers the broadcast.
 */
public interface DetailPresenter extends Presenter {

    /**
     * Called when follow/unFollow changed
     */
    void onFollowStateChanged(int uid, boolean isFollow);

    /**
     * Called when save count update broadcast received.
     */
    void onSaveCountChanged(long postId);

    /**
     * Called when share count update broadcast received.
     */
    void onShareCountChanged(long postId, int shareCount);

    /**
     * Called when like count update broadcast received.
     */
    void onLikeCountChanged(long postId, long likeCount);
}
