/*
 * Gathers a fixed set of gold-entrance, daily-task and invitation prefs into one text block and
 * shows it in a plain dialog.
 */
package com.eldatia.share.develop;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.ToastUtils;

final class ShowPrefsDumpClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    ShowPrefsDumpClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        try {
            // 500 is only the starting capacity; the builder grows if the values run longer.
            final StringBuilder ret = new StringBuilder(500);

            // Each entry is written as name:value followed by a newline, e.g.
            // "hasShowGoldPage:true", in the order shown.
            ret
                    .append("showGoldEntrance:").append(PrefsHolder.appStatusPrefs.keyShowGoldEntrance.get()).append("\n");
            ret
                    .append("hasShowGoldPage:").append(PrefsHolder.appStatusPrefs.hasShowGoldPage.get()).append("\n");
            ret
                    .append("appLaunchTime:").append(PrefsHolder.appStatusPrefs.appLaunchTime.get()).append("\n");
            ret
                    .append("hasShowDailyTaskNewFeature:").append(PrefsHolder.appStatusPrefs.hasShowDailyTaskNewFeature.get()).append("\n");
            ret
                    .append("hasShowDailyTaskInvite:").append(PrefsHolder.appStatusPrefs.hasShowDailyTaskInvite.get()).append("\n");

            // The money values come from appStatusPrefs, while the reward flags below come from
            // userStatusPrefs.
            ret
                    .append("newFeatureMoney:").append(PrefsHolder.appStatusPrefs.newFeatureMoney.get()).append("\n");
            ret
                    .append("invitedUserMoney:").append(PrefsHolder.appStatusPrefs.invitedUserMoney.get()).append("\n");

            ret
                    .append("hasInvitationReward:").append(PrefsHolder.userStatusPrefs.hasInvitationReward.get()).append("\n");
            ret
                    .append("hasInvitationRewardWithNew:").append(PrefsHolder.userStatusPrefs.hasInvitationRewardWithNew.get()).append("\n");

            // The dialog can be closed with back or by touching outside it, since it is
            // cancelable.
            MDDialog.newBuilder()
                    .normalStyle().cancelable(true).content(ret.toString())
                    .build().showWithActivity((FragmentActivity) fragment.getActivity());
        } catch (Exception e) {
            // Any exception from reading a pref or showing the dialog ends here with a toast and
            // no dialog.
            ToastUtils.showToast("Show Vistor Uid Exception");
        }

        return true;
    }
}
