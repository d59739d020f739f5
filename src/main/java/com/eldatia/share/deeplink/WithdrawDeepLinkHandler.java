/*
 * Opens the withdraw screen for withdraw links, which may end in a slash or carry a query string
 * that handle ignores.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;

import com.eldatia.share.ui.task.WithDrawActivity;

import java.util.regex.Pattern;

final class WithdrawDeepLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://withdraw[/]?(\\?.*)?");

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Returning true lets DeepLinkManager.isAccepted report these links as accepted.
     */
    @Override
    public boolean accepts(String uri) {
        return true;
    }

    @Override
    public void handle(Activity activity, String uri) {
        WithDrawActivity.startActivity(activity);
    }
}
