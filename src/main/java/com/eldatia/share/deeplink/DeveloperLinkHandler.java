package com.eldatia.share.deeplink;

import android.app.Activity;

import com.eldatia.share.develop.DeveloperActivity;

import java.util.regex.Pattern;

final class DeveloperLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://developer[/]?(\\?.*)?");

    DeveloperLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        DeveloperActivity.startActivity(activity);
    }
}
