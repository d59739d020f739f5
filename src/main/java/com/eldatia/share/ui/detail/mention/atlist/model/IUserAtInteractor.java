package com.eldatia.share.ui.detail.mention.atlist.model;

import java.util.List;

import bolts.Task;
import sg.bigo.core.mvp.mode.MvpModel;

/**
 * Data source for the mention list. Each call returns a task immediately, and results come back
 * through the presenter.
 */
public interface IUserAtInteractor extends MvpModel {
    Task fetchRelationUsers();

    Task fetchFollowUserInfo(int page, int type, long uid);

    Task fetchSearchFollowInfo(String keyword, int page);

    Task updateUserInfo(int[] uids, List<String> names);
}
