/*
 * Reads the invite tag stored in the installed package through WalleChannelUtil and shows it in a
 * plain dialog.
 */
package com.eldatia.share.develop;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.common.ToastUtils;

final class InviteCodeClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    InviteCodeClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        try {
            // Any exception from reading the tag or showing the dialog is caught below and
            // reported only by a toast.
            String inviteCode = WalleChannelUtil.readRobinTag(fragment.getActivity());
            MDDialog.newBuilder()
                    .normalStyle().cancelable(true).content("InviteCode:"+inviteCode)
                    .build().showWithActivity((FragmentActivity) fragment.getActivity());
        } catch (Exception e) {
            ToastUtils.showToast("Show InviteCode Exception");
        }

        return true;
    }
}
