/*
 * Schedules each request as a Runnable on TaskScheduler and returns that task's
 * CancellationTokenSource. The tasks and their callbacks report back through the presenter field
 * set in the constructor. The local cache load runs as IO work, while the follow, search and
 * user-info requests run as NETWORK work.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import android.arch.lifecycle.Lifecycle;

import java.util.List;

import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import bolts.CancellationTokenSource;
import sg.bigo.core.mvp.mode.BaseMode;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public class IUserAtInteractorImp extends BaseMode<UserAtPresenter> implements IUserAtInteractor {
    @Override
    public CancellationTokenSource fetchFollowUserInfo(int page, int type, long uid) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new FetchFollowTask(this, page, type, uid));
    }

    @Override
    public CancellationTokenSource updateUserInfo(int[] uids, List<String> names) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new UpdateUserInfoTask(this, uids, names));
    }

    @Override
    public CancellationTokenSource fetchRelationUsers() {
        // Runs as IO work, unlike the other three requests, which run as NETWORK work.
        return TaskScheduler.getInstance().execute(TaskType.IO, new FetchUsersTask(this));
    }

    @Override
    public CancellationTokenSource fetchSearchFollowInfo(String keyword, int page) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new FetchSearchTask(this, keyword, page));
    }

    public IUserAtInteractorImp(Lifecycle lifecycle, UserAtPresenter userAtPresenter) {
        super(lifecycle);
        // Callbacks read presenter from this instance, and while it is null they drop their
        // results.
        this.presenter = userAtPresenter;
    }
}
