/*
 * One-shot layout listener: after the first global layout it sets the sheet's peek height to the
 * content's measured height, so the collapsed sheet shows the whole content.
 */
package com.eldatia.share.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewTreeObserver;

final class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final BottomSheetDialogBase owner;
  final View view;
  final BottomSheetBehavior behavior;

  BottomSheetLayoutListener(BottomSheetDialogBase owner, View view, BottomSheetBehavior behavior) {
    this.owner = owner;
    this.view = view;
    this.behavior = behavior;
  }

  @Override
  public final void onGlobalLayout() {
    int height = this.view.getMeasuredHeight();
    behavior.setPeekHeight(height);
    // Removed after one run so that later layouts do not reset the peek height.
    this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
