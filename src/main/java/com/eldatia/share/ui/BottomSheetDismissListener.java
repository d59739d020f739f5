/*
 * Dismiss listener that puts the sheet's behavior back to STATE_COLLAPSED, so that a hidden state
 * left by an outside tap is not kept when the dialog is shown again.
 */
package com.eldatia.share.ui;

import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;

final class BottomSheetDismissListener implements DialogInterface.OnDismissListener {
  final BottomSheetDialogBase owner;
  final BottomSheetBehavior behavior;

  BottomSheetDismissListener(BottomSheetDialogBase owner, BottomSheetBehavior behavior) {
    this.owner = owner;
    this.behavior = behavior;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
  }
}
