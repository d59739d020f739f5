/*
 * Opens the daily task web page for goldpage links and ignores any query string.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;

import com.eldatia.share.ui.web.DailyTaskWebPageActivity;

import java.util.regex.Pattern;

final class GoldPageDeepLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://goldpage[/]?(\\?.*)?");

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Returning false means isAccepted does not count this route, though dispatch still runs
     * handle.
     */
    @Override
    public boolean accepts(String uri) {
        return false;
    }

    @Override
    public void handle(Activity activity, String uri) {
        DailyTaskWebPageActivity.showDailyTaskView(activity);
    }
}
