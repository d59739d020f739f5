package com.eldatia.share.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.share.ui.user.profile.setting.InStatusProfileSettingActivity;

import java.util.regex.Pattern;

final class EditProfileLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://editprofile[/]?(\\?.*)?");

    EditProfileLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final boolean accepts(String uri) {
        return true;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        // Query parameters from the link are not passed on to the screen.
        activity.startActivity(new Intent(activity, InStatusProfileSettingActivity.class));
    }
}
