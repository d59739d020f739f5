package com.eldatia.share.ui.home;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.home.adapter.FollowAdapter;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;

import java.util.List;

import sg.bigo.common.ThreadUtils;

/**
 * Hands the recommended users to the follow list's recommend row, on the main thread.
 */
final class FollowDataCallback implements RecommendRequests.FetchListener {
    final FollowFragment fragment;

    FollowDataCallback(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final int[] recommendIds, final List<UserInfoStruct> users) {
        // The adapter is touched only on the main thread, and only while the fragment's UI is
        // accessible.
        ThreadUtils.runOnUiThread(() -> {
            if (fragment.isUIAccessible()) {
                ((FollowAdapter) fragment.mAdapter).setRecommendUsers(users, recommendIds);
            }
        });
    }

    @Override
    public final void onFailure() {
    }
}
