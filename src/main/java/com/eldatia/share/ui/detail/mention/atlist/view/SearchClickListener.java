/*
 * Sends a click report, from the reporter obtained with id 2, when the search box is tapped. It
 * does not start a search itself; searches are driven by text changes.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import android.view.View;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.detail.mention.atlist.report.UserAtReporter;

final class SearchClickListener implements View.OnClickListener {
    final UserAtSearchActivity activity;

    SearchClickListener(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LikeBaseReporter reporter = UserAtReporter.getInstance(2, UserAtReporter.class);
        // Each source field is added only when it differs from VALUE_INVALID (-1), the default
        // handleIntent uses for missing extras. Absent values are therefore left out of the
        // report.
        if (activity.mTextSource != UserAtSearchActivity.VALUE_INVALID) {
            reporter.with("text_source", activity.mTextSource);
        }
        if (activity.mAtSource != UserAtSearchActivity.VALUE_INVALID) {
            reporter.with("at_source", activity.mAtSource);
        }
        if (activity.mPostId != UserAtSearchActivity.VALUE_INVALID) {
            reporter.with("post_id", activity.mPostId);
        }
        reporter.report();
    }
}
