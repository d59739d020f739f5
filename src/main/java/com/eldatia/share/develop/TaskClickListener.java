/*
 * Calls DailyTaskNotifier.showGoldEntranceRedPoint when the bound preference is clicked, so the
 * gold entrance red point can be shown on demand.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import com.eldatia.share.ui.task.DailyTaskNotifier;

final class TaskClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    TaskClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returns true right after the call to mark the click as handled.
        DailyTaskNotifier.showGoldEntranceRedPoint();
        return true;
    }
}
