/*
 * Opens the fans screen for fans links, which may end in a slash or carry a query string. It
 * accepts every matching link and passes the current user's uid as the "uid" extra.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.user.profile.fans.FansActivity;

import java.util.regex.Pattern;

import sg.bigo.log.LogDelegate;

final class FansDeepLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://fans[/]?(\\?.*)?");

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public boolean accepts(String uri) {
        return true;
    }

    @Override
    public void handle(Activity activity, String uri) {
        Intent intent = new Intent(activity, FansActivity.class);
        // If the config service is unbound, the error is logged and the screen still starts, only
        // without the uid extra.
        try {
            intent.putExtra("uid", ConfigServiceProxy.getUid());
        } catch (YYServiceUnboundException e) {
            LogDelegate.error("MainDeepLinkHandler", e.getMessage());
        }
        activity.startActivity(intent);
    }
}
