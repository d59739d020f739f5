package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.share.ui.home.MainActivity;

import java.util.regex.Pattern;

final class MainLinkHandler extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://main[/]?(\\?.*)?");

    MainLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        // Index 1 is used only when tab is exactly "profile". Any other value, or no tab, gives
        // index 0.
        MainActivity.startActivity(activity, TextUtils.equals(Uri.parse(uri).getQueryParameter("tab"), "profile") ? 1 : 0);
    }
}
