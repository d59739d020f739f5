package com.eldatia.share.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ui.settings.SettingActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileFragment;
import com.eldatia.share.utils.storage.UserSession;

/**
 * The "me" tab of the main screen: the profile of the signed-in user, with the entrance to the
 * settings.
 */
public class ProfileTabFragment extends UserProfileFragment {

    public static ProfileTabFragment newInstance() {
        ProfileTabFragment fragment = new ProfileTabFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_UID, UserSession.getUid());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View setting = view.findViewById(R.id.tv_setting);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity waits for the settings' result (LANG_FROM_SETTING) under this request
                getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), MainActivity.LANGUAGE_RESULT);
            }
        });
    }
}
