/*
 * MVP view contract that the search presenter calls back into. The presenter reads the query
 * string through it and reports the outcomes of user-info fetches, local loads, searches and local
 * updates.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;

import sg.bigo.core.mvp.view.MvpView;

public interface UserAtSearchView extends MvpView {
    String getSearchStr();

    void onFetchUserInfoFailed(int type);

    void onFetchUserInfoSuccess(List<UserInfoStruct> list, int type, boolean allLoaded);

    void onLoadLocalFailed();

    void onLoadLocalSuccess();

    void onSearchResultFailed();

    void onSearchResultSuccess(boolean allLoaded);

    void onUpdateLocalUserInfo();
}
