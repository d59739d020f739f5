/*
 * Deep-link handler for the country and area settings screen. Its pattern matches the casetting
 * path with an optional trailing slash and an optional query string that starts with a question
 * mark.
 */
package com.eldatia.share.ui.settings.ca;

import android.app.Activity;

import com.eldatia.share.deeplink.DeepLinkHandler;

import java.util.regex.Pattern;

final class CASettingDeepLink extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://casetting[/]?(\\?.*)?");

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final boolean accepts(final String url) {
        return false;
    }

    @Override
    public final void handle(Activity activity, final String url) {
    }
}
