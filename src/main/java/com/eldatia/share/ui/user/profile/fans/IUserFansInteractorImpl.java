/*
 * Model side of the follower list. onFansLoaded hands each request to a FetchFansTask on the
 * background task queue, so the calling thread does not wait. removeOverlappingHead trims a
 * fetched page that begins with the last user already held.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.arch.lifecycle.Lifecycle;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.mvp.mode.BaseMode;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public final class IUserFansInteractorImpl extends BaseMode<IUserFansPresenter> implements UserFansInteractor {
    int requestType;
    long lastRequestTime;

    // Drops the first fetched user when it repeats the last user already in the list.
    static void removeOverlappingHead(List fetched, List existing) {
        if (!CollectionUtils.isCollectionEmpty(fetched) && !CollectionUtils.isCollectionEmpty(existing)
                && ((UserInfoStruct) existing.get(existing.size() - 1)).uid == ((UserInfoStruct) fetched.get(0)).uid) {
            fetched.remove(0);
        }
    }

    public IUserFansInteractorImpl(Lifecycle lifecycle, IUserFansPresenter presenter) {
        super(lifecycle);
        this.presenter = presenter;
    }

    @Override
    public final void onFansLoaded(int option, int uid, List<UserInfoStruct> uis, boolean refreshPull) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new FetchFansTask(this, option, uid, uis, refreshPull));
    }
}
