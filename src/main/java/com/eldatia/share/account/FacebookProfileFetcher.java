/*
 * Reads the current Facebook profile and starts an asynchronous Graph "me" request for extra user
 * fields. FacebookUserInfoCallback receives the response together with the profile name and
 * picture URL. The runnable is posted to the manager's main handler and reads the manager's
 * accessToken, so loginWithFacebook must have set that field first. A missing profile is only
 * reported as an event, and no request is made.
 */
package com.eldatia.share.account;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.eldatia.share.stat.HiidoReporter;

import sg.bigo.log.LogDelegate;

final class FacebookProfileFetcher implements Runnable {
    final LoginManager manager;

    FacebookProfileFetcher(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String pictureUrl = null;
        Profile profile = Profile.getCurrentProfile();
        LogDelegate.debug(LoginManager.TAG, " com.facebook.Profile:" + profile);
        if (profile == null) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_UpdateProfile_fb_profile_null", null);
        }
        if (profile != null) {
            // A 1024x1024 picture is asked for; if no URI comes back, pictureUrl stays null and
            // the callback gets null.
            Uri pictureUri = profile.getProfilePictureUri(1024, 1024);
            if (pictureUri != null) {
                pictureUrl = pictureUri.toString();
            }
            String nickname = profile.getName();
            GraphRequest graphRequstUserInfo = GraphRequest.newMeRequest(this.manager.accessToken, new FacebookUserInfoCallback(this, nickname, pictureUrl));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "gender,is_verified,birthday,education,hometown,work");
            graphRequstUserInfo.setParameters(parameters);
            graphRequstUserInfo.executeAsync();
        }
    }
}
