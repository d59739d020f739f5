/*
 * Turns the Facebook Graph "me" reply into signup fields and opens the signup profile screen with
 * them, together with the name and avatar URL that FbProfileFetcher took from the profile.
 */
package com.eldatia.share.account;

import android.text.TextUtils;

import com.facebook.GraphRequest;

import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

final class FbGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    final FbProfileFetcher owner;
    final String avatarUrl, nickname;

    FbGraphCallback(FbProfileFetcher owner, String name, String avatarUrl) {
        this.owner = owner;
        this.nickname = name;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final void onCompleted(JSONObject fbProfileJson, com.facebook.GraphResponse response) {
        String gender = null;
        String birthdayStr = null;
        if (fbProfileJson != null) {
            LogDelegate.error(LoginManager.TAG, "facebook userinfo" + fbProfileJson.toString());
            gender = fbProfileJson.optString("gender");
            // Gender codes: "male" gives "0"; any other value, including an absent field
            // (optString yields an empty string), gives "1".
            gender = gender == null ? "2" : (TextUtils.equals(gender, "male") ? "0" : "1");
            String birthDay = fbProfileJson.optString("birthday");
            if (!TextUtils.isEmpty(birthDay)) {
                // A value a/b/c is rewritten as c-a-b; fewer than three parts leave the birthday
                // null.
                String[] split = birthDay.split("/");
                if (split != null && split.length > 2) {
                    birthdayStr = split[2] + "-" + split[0] + "-" + split[1];
                }
            }
        }
        // Runs even when the reply is null, and then gender and birthday are both null.
        LoginManager.navigateToSignupProfile(owner.owner.activity, nickname, avatarUrl, gender, birthdayStr);
    }
}
