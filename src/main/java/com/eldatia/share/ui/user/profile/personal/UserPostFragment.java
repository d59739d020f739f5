/*
 * Posts tab of a profile, built like the liked tab but on key 21, except that initPuller first
 * makes its own data source with a fresh id, then fetches the puller, sets mUid on it and records
 * the key. whichTab returns 1 on the signed-in user's profile and 3 otherwise.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.Bundle;

import com.eldatia.share.proto.puller.BaseVideoPostPuller;
import com.eldatia.share.proto.puller.KkVideoPostPagingPuller;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.utils.storage.UserSession;

public class UserPostFragment extends BaseUserPostFragment {

    @Override
    protected void initPuller() {
        mVideoDataSource = VideoDetailDataSource.getOrCreate(VideoDetailDataSource.nextId(), 21);
        // The cast below assumes the key-21 puller is a KkVideoPostPagingPuller; any other type
        // throws ClassCastException.
        mVideoPuller = (BaseVideoPostPuller) VideoPuller.getPuller(mVideoDataSource.getSourceId(), 21);
        ((KkVideoPostPagingPuller)mVideoPuller).setUid(mUid);
        mPullerKey = 21;
    }

    public static BaseUserPostFragment newInstance(int uid) {
        Bundle bundle = new Bundle(1);
        bundle.putInt("key_uid", uid);
        UserPostFragment fragment = new UserPostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int whichTab() {
        return UserSession.isCurrentUid(mUid) ? 1 : 3;
    }
}
