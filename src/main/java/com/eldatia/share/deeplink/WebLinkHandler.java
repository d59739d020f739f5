package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.web.WebPageLaunchParams;
import com.eldatia.share.ui.web.WebUrlWhitelist;

import java.util.regex.Pattern;

final class WebLinkHandler extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://web[/]?(\\?.*)?");

    WebLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final boolean accepts(String uri) {
        String url = Uri.parse(uri).getQueryParameter("url");
        // A missing or empty url is rejected before the whitelist is consulted.
        return TextUtils.isEmpty(url) ? false : WebUrlWhitelist.isAllowed(url);
    }

    @Override
    public final void handle(Activity activity, String uri) {
        String url = Uri.parse(uri).getQueryParameter("url");
        String title = Uri.parse(uri).getQueryParameter("title");
        // handle checks for an empty url again and falls back to the main screen at index 0.
        if (TextUtils.isEmpty(url)) {
            MainActivity.startActivity(activity, 0);
            return;
        }
        WebPageLaunchParams params = new WebPageLaunchParams();
        // closeOnBack is set only when no title is given. A given title turns it off and is used
        // as the page title.
        if (TextUtils.isEmpty(title)) {
            params.closeOnBack = true;
        } else {
            params.closeOnBack = false;
            params.title = title;
        }
        params.url = url;
        params.launch(activity);
    }
}
