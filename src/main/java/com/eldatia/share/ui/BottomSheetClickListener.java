/*
 * Click listener for the dialog's outside-touch area that hides the sheet by setting its behavior
 * to STATE_HIDDEN, instead of dismissing the dialog directly.
 */
package com.eldatia.share.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

final class BottomSheetClickListener implements View.OnClickListener {
  final BottomSheetDialogBase owner;
  final BottomSheetBehavior behavior;

  BottomSheetClickListener(BottomSheetDialogBase owner, BottomSheetBehavior behavior) {
    this.owner = owner;
    this.behavior = behavior;
  }

  @Override
  public final void onClick(View v) {
    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
  }
}
