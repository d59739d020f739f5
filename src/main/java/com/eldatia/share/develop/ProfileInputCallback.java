/*
 * Handles the uid dialog buttons: submit opens the profile screen for the typed uid, and either
 * button closes the dialog and hides the keyboard.
 */
package com.eldatia.share.develop;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class ProfileInputCallback implements MDDialog.MDDialogListener {
    final EnterProfileClickListener owner;

    ProfileInputCallback(EnterProfileClickListener owner) { this.owner = owner; }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        // Parsed as a long and narrowed to int, so ten-digit values above the int range wrap to
        // the signed form; "4294967295" becomes -1. An empty or non-numeric text throws
        // NumberFormatException.
        int uid = (int) Long.parseLong(mdDialog.getInputEditText().getText().toString());
        UserProfileActivity.startActivity(owner.fragment.getActivity(), uid, 0);
        // dismissAllowingStateLoss avoids an exception after state save; the cast below needs an
        // AppBaseActivity host.
        mdDialog.dismissAllowingStateLoss();
        ((AppBaseActivity) owner.fragment.getActivity()).hideKeyboard(mdDialog.getInputEditText());
    }

    @Override
    public final void onNegative(MDDialog mdDialog) {
        mdDialog.dismissAllowingStateLoss();
        ((AppBaseActivity) owner.fragment.getActivity()).hideKeyboard(mdDialog.getInputEditText());
    }
}
