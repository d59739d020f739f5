/*
 * Handles the detail page's back button: it marks exit type 1, runs the onPageBack hook, then
 * calls onBackBtnClicked, which finishes the page by default.
 */
package com.eldatia.share.ui.detail.view.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BaseDetailActivity activity;

    BackClickListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setExitType(1);
        activity.onPageBack();
        activity.onBackBtnClicked();
    }
}
