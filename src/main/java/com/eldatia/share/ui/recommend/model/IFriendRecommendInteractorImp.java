/*
 * Schedules the recommendation fetch and the bulk follow as network tasks and keeps the presenter
 * that those tasks and their callbacks report to. The presenter field is inherited from BaseMode
 * and set in the constructor after super(lifecycle); every task and callback checks it for null
 * before calling it.
 */
package com.eldatia.share.ui.recommend.model;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.eldatia.share.ui.recommend.presenter.FriendRecommendPresenterContract;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.core.mvp.mode.BaseMode;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public class IFriendRecommendInteractorImp extends BaseMode<FriendRecommendPresenterContract>
        implements IFriendRecommendInteractor {
    public IFriendRecommendInteractorImp(Lifecycle lifecycle, FriendRecommendPresenterContract
            presenter) {
        super(lifecycle);
        this.presenter = presenter;
    }

    /**
     * The returned token source comes from the scheduler and lets the caller cancel the pending
     * fetch.
     */
    @Override
    public final bolts.CancellationTokenSource fetchTalentRecommend(WeakReference<Context> contextRef) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK,
                new FetchTalentTask(this, contextRef));
    }

    @Override
    public final bolts.CancellationTokenSource followUsers(List<Integer> uids, WeakReference<Context> contextRef) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new FollowRequestTask(this, uids,
                contextRef));
    }
}
