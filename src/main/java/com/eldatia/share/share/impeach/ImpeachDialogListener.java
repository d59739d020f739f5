/*
 * Handles a tap in the report-reason list: for a reason row it shows a confirmation toast when the
 * network check passes, then closes the dialog.
 */
package com.eldatia.share.share.impeach;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;

final class ImpeachDialogListener implements MDDialog.ListCallback {

    @Override
    public final void onSelection(MDDialog dialog, final int position_) {
        // The check is given the no-network text, which it can show as a toast; the reason toast
        // is shown only when it returns true.
        if (NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.no_network_connection))) {
            // The first six items are reasons, the last one is cancel
            if(position_ <= 5){
                ToastUtils.showToastResId(R.string.community_impeach_before, 0);
            }
        }
        // Runs for every position, including cancel and a failed network check, so the list always
        // closes after a tap.
        dialog.dismiss();
    }

}
