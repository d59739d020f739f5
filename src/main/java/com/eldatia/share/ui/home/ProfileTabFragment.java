package com.eldatia.share.ui.home;

import android.os.Bundle;

import com.eldatia.share.ui.user.profile.personal.UserProfileFragment;
import com.eldatia.share.utils.storage.UserSession;

/**
 * The "me" tab of the main screen: the profile of the signed-in user.
 */
public class ProfileTabFragment extends UserProfileFragment {

    public static ProfileTabFragment newInstance() {
        ProfileTabFragment fragment = new ProfileTabFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_UID, UserSession.getUid());
        fragment.setArguments(args);
        return fragment;
    }
}
