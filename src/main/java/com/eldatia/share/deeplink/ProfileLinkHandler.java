package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

import java.util.regex.Pattern;

final class ProfileLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://profile[/]?(\\?.*)?");

    ProfileLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        String tuid = Uri.parse(uri).getQueryParameter("uid");
        String source = Uri.parse(uri).getQueryParameter("source");
        try {
            // The uid is parsed as a long and then narrowed to int. A missing or non-numeric uid
            // throws NumberFormatException, which opens the main screen at index 0 instead.
            UserProfileActivity.startActivity(activity, (int) Long.parseLong(tuid), 12, source);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MainActivity.startActivity(activity, 0);
        }
    }
}
