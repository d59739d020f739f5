/*
 * Listens for Facebook profile changes on behalf of the helper. It reports one stat event for
 * every change, plus one naming which of the old and new profiles were null. Whenever at least one
 * of them is non-null, it writes a profile back as current, preferring the new one.
 * FetchProfileRunnable needs that current Profile before it queries the Graph API.
 */
package com.eldatia.share.account;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.eldatia.share.stat.HiidoReporter;

final class ProfileChangeTracker extends ProfileTracker {
    final FacebookLoginHelper owner;

    ProfileChangeTracker(FacebookLoginHelper helper) {
        this.owner = helper;
    }

    @Override
    protected final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_fb_ProfileTracker_ProfileChanged", null);
        // With both profiles null, nothing is written back and only the stat event is sent.
        if (oldProfile == null && currentProfile == null) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "ProfileTracker_ProfileChanged_old_null_current_null", null);
        } else if (oldProfile == null && currentProfile != null) {
            Profile.setCurrentProfile(currentProfile);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "ProfileTracker_ProfileChanged_old_null_current", null);
        } else if (oldProfile != null && currentProfile == null) {
            // When the new profile is null, the old one is set again, so a current profile stays
            // cached.
            Profile.setCurrentProfile(oldProfile);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "ProfileTracker_ProfileChanged_old_current_null", null);
        } else if (oldProfile != null && currentProfile != null) {
            Profile.setCurrentProfile(currentProfile);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "ProfileTracker_ProfileChanged_old_current", null);
        }
    }
}
