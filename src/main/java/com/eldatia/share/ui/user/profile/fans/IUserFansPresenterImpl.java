/*
 * Relays calls in both directions between the list view and its data layer. List requests go to an
 * IUserFansInteractorImpl that is created in the constructor and tied to the view's lifecycle.
 * Pulled results go straight back to the view's handlePullResult, which in UserInfoListFragment
 * posts them to the UI thread.
 */
package com.eldatia.share.ui.user.profile.fans;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;
import java.util.Map;

import sg.bigo.core.mvp.presenter.BasePresenterImpl;

public final class IUserFansPresenterImpl extends BasePresenterImpl<FansListView, UserFansInteractor> implements IUserFansPresenter {
    private UserFansInteractor interactor;

    public IUserFansPresenterImpl(FansListView v) {
        super(v);
        this.interactor = new IUserFansInteractorImpl(v.getLifecycle(), this);
    }

    @Override
    public final void requestUserList(int option, int uid, List<UserInfoStruct> uis, boolean refreshPull) {
        if (this.interactor != null) {
            this.interactor.onFansLoaded(option, uid, uis, refreshPull);
        }
    }

    @Override
    public final void onPullResult(List<UserInfoStruct> uiss, Map<Integer, Byte> relation, int option, boolean refresh) {
        // Results are dropped when no view is attached.
        if (this.view != null) {
            this.view.handlePullResult(uiss, relation, option, refresh);
        }
    }
}
