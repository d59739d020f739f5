/*
 * Dialog listener for an AppBaseActivity whose positive button dismisses the dialog and whose
 * negative callback does nothing.
 */
package com.eldatia.share.ui;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DialogDismissListener implements MDDialog.MDDialogListener {
  final AppBaseActivity activity;

  DialogDismissListener(AppBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPositive(MDDialog dialog) {
    dialog.dismiss();
  }

  @Override
  public final void onNegative(MDDialog dialog) {
  }
}
