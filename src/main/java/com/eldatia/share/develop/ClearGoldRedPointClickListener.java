/*
 * Resets the gold-entrance state on demand: the gold page is marked shown, both invitation-reward
 * flags are cleared, and listeners are told to refresh the red point.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.utils.prefs.PrefsHolder;

final class ClearGoldRedPointClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    ClearGoldRedPointClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PrefsHolder.appStatusPrefs.hasShowGoldPage.set(true);

        PrefsHolder.userStatusPrefs.hasInvitationReward.set(false);
        PrefsHolder.userStatusPrefs.hasInvitationRewardWithNew.set(false);
        // The event is posted only after all three prefs are written, so any subscriber that reads
        // them sees the new values.
        EventBus.getInstance().post("action_show_gold_entrance_red_point", null);
        return true;
    }
}
