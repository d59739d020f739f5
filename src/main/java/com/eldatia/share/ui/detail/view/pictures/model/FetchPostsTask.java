/*
 * Runs on a network task to request video posts by id, and passes the reply to a VideoListCallback
 * bound to this task. If the service is unbound, the failure goes to the presenter directly.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

import java.util.List;

final class FetchPostsTask implements Runnable {
    final List posts;

    final PictureDetailPoxy poxy;

    FetchPostsTask(PictureDetailPoxy poxy, List posts) {
        this.poxy = poxy;
        this.posts = posts;
    }

    @Override
    public final void run() {
        try {
            // VideoListCallback reaches the presenter through this task's poxy field, so the
            // callback holds the task and not the model.
            VideoPostPuller.getVideoPostById(posts, new VideoListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Error code 9 is used when the service is unbound; the presenter ends the load.
            if (poxy.presenter != null) {
                poxy.presenter.onLoadFailed(9);
            }
        }
    }
}
