/*
 * Base type for one link route: a pattern to match, an action to run, and an acceptance flag.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;

import java.util.regex.Pattern;

public abstract class DeepLinkHandler {

    public abstract Pattern getPattern();
    /**
     * Defaults to false. DeepLinkManager.isAccepted reads this only after the pattern has matched.
     */
    public boolean accepts(String deepLink) {
        return false;
    }
    public abstract void handle(Activity activity, String deepLink);
}
