/*
 * Reads the current Facebook profile and, if there is one, asks the Graph API asynchronously for
 * gender, verification, birthday, education, hometown and work, passing the profile name and a
 * 1024 by 1024 picture URL on to FbGraphCallback.
 */
package com.eldatia.share.account;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.Profile;

import com.eldatia.share.stat.HiidoReporter;

import sg.bigo.log.LogDelegate;

final class FbProfileFetcher implements Runnable {

    final LoginManager owner;

    FbProfileFetcher(LoginManager loginManager) {
        owner = loginManager;
    }

    @Override
    public final void run() {
        String avatarUrl = null;
        Profile fbProfile = Profile.getCurrentProfile();
        LogDelegate.debug(LoginManager.TAG, " com.facebook.Profile:" + fbProfile);
        // Without a profile only the null event is reported; no Graph request is made, so the
        // signup screen is not opened from here.
        if (fbProfile == null) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_UpdateProfile_fb_profile_null", null);
        }
        if (fbProfile != null) {
            Uri avatarUri = fbProfile.getProfilePictureUri(1024, 1024);
            if (avatarUri != null) {
                avatarUrl = avatarUri.toString();
            }
            String name = fbProfile.getName();
            GraphRequest request = GraphRequest.newMeRequest(owner.accessToken, new FbGraphCallback(this, name, avatarUrl));
            Bundle params = new Bundle();
            params.putString("fields", "gender,is_verified,birthday,education,hometown,work");
            request.setParameters(params);
            request.executeAsync();
        }
    }
}
