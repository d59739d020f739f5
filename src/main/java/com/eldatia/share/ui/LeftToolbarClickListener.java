/*
 * Toolbar click listener that forwards every click to the activity's onLeftToolBarClick.
 */
package com.eldatia.share.ui;

import android.view.View;

final class LeftToolbarClickListener implements View.OnClickListener {
  final AppBaseActivity activity;

  LeftToolbarClickListener(AppBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onLeftToolBarClick();
  }
}
