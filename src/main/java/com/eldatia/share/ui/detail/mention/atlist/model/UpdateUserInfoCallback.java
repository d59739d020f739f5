/*
 * Forwards refreshed user info from the service to the presenter's onUserInfoFetched.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import android.os.IBinder;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

final class UpdateUserInfoCallback implements AppUserInfoListener {
    final UpdateUserInfoTask task;

    UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.task = updateUserInfoTask;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] uids, AppUserInfoMap[] userInfoMaps) {
        if (task.model.presenter != null) {
            // uids and userInfoMaps are passed on unchanged; without a presenter, nothing is
            // delivered.
            task.model.presenter.onUserInfoFetched(uids, userInfoMaps);
        }
    }

    @Override
    public final void onUserInfoRemoved(int code) {
    }
}
