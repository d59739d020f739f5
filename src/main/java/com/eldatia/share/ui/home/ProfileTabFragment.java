package com.eldatia.share.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldatia.share.R;
import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.settings.SettingActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileFragment;
import com.eldatia.share.utils.storage.UserSession;

/**
 * The "me" tab of the main screen: the profile of the signed-in user, with the entrance to the
 * settings. The tab is made with the main screen, often before a login, so the profile inside it
 * is made when the tab shows, again for another user.
 */
public class ProfileTabFragment extends BaseTabFragment {

    public static ProfileTabFragment newInstance() {
        return new ProfileTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id lets the child profile be found and replaced inside this frame.
        frame.setId(R.id.profile_fragment);
        return frame;
    }

    @Override
    protected int whichTab() {
        return 0;
    }

    @Override
    protected void onTabVisibleChanged(boolean visible) {
        super.onTabVisibleChanged(visible);
        Fragment profile = getChildFragmentManager().findFragmentById(R.id.profile_fragment);
        // A new profile is made only when the tab shows to a logged-in user and the present one is
        // missing or for another uid. Otherwise the existing profile stays as it is.
        if (visible && !UserSession.isVisitor() && !(profile instanceof UserProfileFragment
                && UserSession.isCurrentUid(((UserProfileFragment) profile).getCurrentUid()))) {
            profile = UserProfileFragment.newInstance(UserSession.getUid(), null);
            // Committed now, so profile.getView() below already has its views.
            getChildFragmentManager().beginTransaction().replace(R.id.profile_fragment, profile).commitNowAllowingStateLoss();
            // The settings entrance is hidden in the profile layout and shown only inside this
            // tab.
            View setting = profile.getView().findViewById(R.id.tv_setting);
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
}
