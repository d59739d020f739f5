/*
 * The model contract for the mention user list. Each call starts background work and returns a
 * CancellationTokenSource for it.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import java.util.List;

import bolts.CancellationTokenSource;
import sg.bigo.core.mvp.mode.MvpModel;

public interface IUserAtInteractor extends MvpModel {
    CancellationTokenSource fetchRelationUsers();

    CancellationTokenSource fetchFollowUserInfo(int page, int type, long uid);

    CancellationTokenSource fetchSearchFollowInfo(String keyword, int page);

    CancellationTokenSource updateUserInfo(int[] uids, List<String> names);
}
