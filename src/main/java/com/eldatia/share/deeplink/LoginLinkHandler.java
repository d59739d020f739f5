package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.share.utils.LoginUtils;

import java.util.regex.Pattern;

final class LoginLinkHandler extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://login[/]?(\\?.*)?");

    LoginLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        // The source defaults to 801 when loginSrc is missing, empty or not an integer. For
        // example, loginSrc=abc stays 801, while loginSrc=12 gives 12.
        Integer loginSource = 801;
        String loginSrc = Uri.parse(uri).getQueryParameter("loginSrc");
        if (!TextUtils.isEmpty(loginSrc)) {
            try {
                loginSource = Integer.valueOf(loginSrc);
            } catch (Exception e) {
            }
        }
        LoginUtils.startLoginActivity(activity, loginSource.intValue());
    }
}
