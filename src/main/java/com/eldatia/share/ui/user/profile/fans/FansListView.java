/*
 * MVP view contract through which pulled users, their uid-to-relation map and an error code are
 * delivered; the annotation marks the callback as running on a worker thread.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.support.annotation.WorkerThread;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;
import java.util.Map;

import sg.bigo.core.mvp.view.MvpView;

public interface FansListView extends MvpView {
    /**
     * 拉关注用户数据
     *
     * @param isLoadMore true表示加载更多 false表示刷新
     */
    @WorkerThread
    void handlePullResult(List<UserInfoStruct> userInfoStructs, Map<Integer, Byte> userRelations, int error, boolean isLoadMore);
}
