package com.eldatia.share.ui.views.material.dialog;

/**
 * Button listener whose buttons both close the dialog; subclasses add their own work.
 */
public class ButtonCallbackAdapter implements MDDialog.MDDialogListener {

    /**
     * An override that skips super leaves the dialog open unless autoDismiss is set.
     */
    @Override
    public void onPositive(MDDialog dialog) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * As with onPositive, an override that skips super keeps the dialog open unless autoDismiss is
     * set.
     */
    @Override
    public void onNegative(MDDialog dialog) {
        dialog.dismissAllowingStateLoss();
    }
}
