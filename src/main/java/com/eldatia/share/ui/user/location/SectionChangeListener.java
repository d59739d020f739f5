/*
 * Links alphabet bar events to the floating letter strip: choosing a section shows the letters
 * around it, and releasing the bar hides the strip.
 */
package com.eldatia.share.ui.user.location;

import android.view.View;

import com.eldatia.share.ui.views.AlphabetBar;

final class SectionChangeListener implements AlphabetBar.OnSectionChangedListener {
    final CountrySelectionActivity activity;

    SectionChangeListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSidebarReleased() {
        activity.floatSectionsView.setVisibility(View.GONE);
    }

    @Override
    public final void onSectionSelected(int section) {
        activity.floatSectionsView.showSectionAt(section);
    }
}
