/*
 * Contract between the follower list view and its data layer. requestUserList is marked for the
 * main thread, while onPullResult delivers a fetched page and its relation map from a worker
 * thread.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;
import java.util.Map;

import sg.bigo.core.mvp.presenter.Presenter;

public interface IUserFansPresenter extends Presenter {
    @MainThread
    void requestUserList(int option, int uid, List<UserInfoStruct> list, boolean refreshPull);

    @WorkerThread
    void onPullResult(List<UserInfoStruct> list, Map<Integer, Byte> map, int option, boolean refresh);
}
