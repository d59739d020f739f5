/*
 * Handles the buttons of the deeplink input dialog: submit broadcasts the typed deeplink through
 * the fragment, and either button closes the dialog and hides the keyboard.
 */
package com.eldatia.share.develop;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DeeplinkInputCallback implements MDDialog.MDDialogListener {
    final DeeplinkPushClickListener owner;

    DeeplinkInputCallback(DeeplinkPushClickListener owner) { this.owner = owner; }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        // The raw text is passed on as typed, with no trimming or check here.
        String deeplink = mdDialog.getInputEditText().getText().toString();
        owner.fragment.sendDeepLinkPushBroadcast(deeplink);
        // dismissAllowingStateLoss avoids an IllegalStateException if the activity has already
        // saved its state; the cast below requires the host to be an AppBaseActivity.
        mdDialog.dismissAllowingStateLoss();
        ((AppBaseActivity) owner.fragment.getActivity()).hideKeyboard(mdDialog.getInputEditText());
    }

    @Override
    public final void onNegative(MDDialog mdDialog) {
        mdDialog.dismissAllowingStateLoss();
        ((AppBaseActivity) owner.fragment.getActivity()).hideKeyboard(mdDialog.getInputEditText());
    }
}
