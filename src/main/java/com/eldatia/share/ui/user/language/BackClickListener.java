/*
 * Handles a click on the language screen's back control by sending a LocaleCodeReporter report and
 * then finishing the owning ChooseLanguageActivity.
 */
package com.eldatia.share.ui.user.language;

import android.view.View;

import com.eldatia.share.stat.LocaleCodeReporter;

final class BackClickListener implements View.OnClickListener {
    final ChooseLanguageActivity activity;

    BackClickListener(ChooseLanguageActivity chooseLanguageActivity) {
        this.activity = chooseLanguageActivity;
    }

    @Override
    public final void onClick(View view) {
        // The report is sent first, while the activity is still open; finish() follows.
        LocaleCodeReporter.getInstance(3, LocaleCodeReporter.class).report();
        this.activity.finish();
    }
}
