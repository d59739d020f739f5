/*
 * Clears the search box on click; the text watcher then sees empty text and restores the full
 * country list.
 */
package com.eldatia.share.ui.user.location;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {
    final CountrySelectionActivity activity;

    ClearSearchListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mSearchEditText.setText("");
    }
}
