/*
 * Liked-videos tab of a profile. initPuller fetches the key-22 puller for the existing
 * mVideoDataSource, which must already be set, then gives the puller mUid and records the key.
 * whichTab returns 2 on the signed-in user's profile and 4 otherwise.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.Bundle;

import com.eldatia.share.proto.puller.BaseVideoPostPuller;
import com.eldatia.share.proto.puller.KkVideoPostPuller;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.utils.storage.UserSession;

public class UserLikeFragment extends BaseUserPostFragment {

    @Override
    protected void initPuller() {
        mVideoPuller = (BaseVideoPostPuller) VideoPuller.getPuller(mVideoDataSource.getSourceId(), 22);
        ((KkVideoPostPuller)mVideoPuller).setUid(mUid);
        mPullerKey = 22;
    }

    public static BaseUserPostFragment newInstance(int uid) {
        Bundle bundle = new Bundle(1);
        bundle.putInt("key_uid", uid);
        UserLikeFragment fragment = new UserLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int whichTab() {
        return UserSession.isCurrentUid(mUid) ? 2 : 4;
    }
}
