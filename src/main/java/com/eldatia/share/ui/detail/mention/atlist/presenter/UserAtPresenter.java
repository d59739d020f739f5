/*
 * Declares what a mention-list presenter offers its view and model: requests to load recent,
 * followed and searched users, the callbacks through which loaded results come back, access to
 * user lists by index, and clearView for teardown.
 */
package com.eldatia.share.ui.detail.mention.atlist.presenter;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;

public interface UserAtPresenter extends Presenter {
    void clearSearchResults();

    /**
     * Index picks a numbered slot; the implementation never returns null and creates an empty list
     * instead.
     */
    ArrayList<UserInfoStruct> getUserList(int index);

    boolean isFollowListEmpty();

    void loadFollowUsers(int index);

    void loadLocalUsers();

    void onFollowListFetched(List<UserInfoStruct> userInfoList, long fetchTime, int type, boolean isSuccess);

    void onLocalUsersLoaded(List<UserInfoStruct> userList);

    void onSearchFetched(List<UserInfoStruct> userInfoList, String searchStr, boolean isSuccess);

    void onUserInfoFetched(int[] uids, AppUserInfoMap[] infoMaps);

    void saveRecentUsers();

    void search(String searchStr);

    /** Stops pending work so no result reaches a closed screen. */
    void clearView();
}
