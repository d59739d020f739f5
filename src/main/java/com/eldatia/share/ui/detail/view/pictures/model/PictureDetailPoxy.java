/*
 * Model that sends the picture detail network requests and hands each reply to a small callback
 * holding this object. That callback reports back through the presenter field inherited from
 * BaseMode. Post fetches run on the scheduler's network task type, while follow-state and relation
 * requests are issued on the calling thread. An unbound service during those two requests is only
 * logged, so the presenter gets no reply for them.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.Nullable;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.ui.detail.view.pictures.presenter.PictureDetailActions;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.core.mvp.mode.BaseMode;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public class PictureDetailPoxy extends BaseMode<PictureDetailActions> implements PictureDetailModel {

    public PictureDetailPoxy(Lifecycle lifecycle, @Nullable PictureDetailActions presenter) {
        super(lifecycle, presenter);
    }

    @Override
    public final void fetchPosts(List<Long> postIds) {
        // The fetch runs off the caller's thread, and results come back through FetchPostsTask and
        // then VideoListCallback.
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new FetchPostsTask(this, postIds));
    }

    @Override
    public final void requestFollowStates(int[] uids) {
        try {
            FollowUtils.getUserInfos(uids, new FollowStateCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void requestRelationChange(int uid, byte relation, WeakReference<Context> context) {
        try {
            VideoPostPuller.getVideoPostsByUid(new int[]{uid}, new RelationCallback(this, relation), context);
        } catch (YYServiceUnboundException e) {
        	e.printStackTrace();
        }
    }

}
