/*
 * Runs the Graph API "me" query for extra profile fields once a Facebook access token exists. It
 * requires a current Profile: when none is cached, it only reports a stat event and stops. The
 * async response goes to ProfileInfoParser, which keeps a reference back to this runnable to reach
 * the helper and the token.
 */
package com.eldatia.share.account;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.eldatia.share.stat.HiidoReporter;

import sg.bigo.log.LogDelegate;

final class FetchProfileRunnable implements Runnable {
    final FacebookLoginHelper owner;
    final AccessToken token;

    FetchProfileRunnable(FacebookLoginHelper helper, AccessToken accessToken) {
        this.owner = helper;
        this.token = accessToken;
    }

    @Override
    public final void run() {
        Profile profile = Profile.getCurrentProfile();
        LogDelegate.debug(FacebookLoginHelper.TAG, " com.facebook.Profile:" + profile);
        if (profile == null) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_UpdateProfile_fb_profile_null", null);
        }
        if (profile != null) {
            GraphRequest request = GraphRequest.newMeRequest(this.token, new ProfileInfoParser(this));
            Bundle parameters = new Bundle();
            // These are the keys ProfileInfoParser reads; a field left out here comes back absent,
            // and the parser then leaves that value null or its list empty.
            parameters.putString("fields", "gender,is_verified,birthday,education,hometown,work");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }
}
