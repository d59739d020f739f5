/*
 * Handles taps on the cancel text of the at-user search screen: it sends the page-exit report
 * first and then closes the activity.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final UserAtSearchActivity activity;

    CancelClickListener(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reportPageExit();
        activity.finish();
    }
}
