package com.eldatia.share.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.user.profile.follow.FollowActivity;

import java.util.regex.Pattern;

import sg.bigo.log.LogDelegate;

final class FollowsLinkHandler extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://follows[/]?(\\?.*)?");

    FollowsLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final boolean accepts(String uri) {
        // Every uri is accepted.
        return true;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        Intent intent = new Intent(activity, FollowActivity.class);
        // Both ids are read before either is put. If the service is unbound, neither extra is set,
        // the error is logged and the screen still opens.
        try {
            int myUid = ConfigServiceProxy.getUid();
            int shortId = ConfigServiceProxy.getShortId();
            intent.putExtra("uid", myUid);
            intent.putExtra("short_id", shortId);
        } catch (YYServiceUnboundException e) {
            LogDelegate.error("MainDeepLinkHandler", e.getMessage());
        }
        activity.startActivity(intent);
    }
}
