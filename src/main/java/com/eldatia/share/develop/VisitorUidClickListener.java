/*
 * Shows the current session uid as an unsigned number, together with whether the session is a
 * visitor.
 */
package com.eldatia.share.develop;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.ToastUtils;

final class VisitorUidClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    VisitorUidClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        try {
            int uid = UserSession.getUid();
            // Masking to the low 32 bits turns a negative int into its unsigned value, e.g. -1
            // becomes 4294967295.
            long lowUid = uid & 0xffffffffL; // handle as unsigned integer
            boolean isVistor = UserSession.isVisitor();

            // The dialog is cancelable and shows two lines, Uid and IsVisitor.
            MDDialog.newBuilder()
                    .normalStyle().cancelable(true).content("Uid:"+lowUid+"\nIsVisitor:"+isVistor)
                    .build().showWithActivity((FragmentActivity) fragment.getActivity());
        } catch (Exception e) {
            // Any exception from the session calls or the dialog shows this toast instead.
            ToastUtils.showToast("Show Vistor Uid Exception");
        }

        return true;
    }
}
