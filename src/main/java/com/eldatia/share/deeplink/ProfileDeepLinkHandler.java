/*
 * Opens the current user's own profile for mypublicprofile links and forwards the link's source
 * query parameter. It accepts every matching link. It falls back to the main screen when the uid
 * cannot be obtained or converted.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;

import java.util.regex.Pattern;

final class ProfileDeepLinkHandler extends DeepLinkHandler {

    private Pattern pattern = Pattern.compile("masala://mypublicprofile[/]?(\\?.*)?");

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
        Uri u = Uri.parse(uri);
        String source = u.getQueryParameter("source");
        try {
            // The uid goes through its decimal string to an int, so a value outside int range
            // throws NumberFormatException and triggers the fallback. 12 is passed as a fixed
            // argument.
            UserProfileActivity.startActivity(
                    activity,
                    Integer.parseInt(String.valueOf(ConfigServiceProxy.getUid())),
                    12,
                    source
            );
        } catch (NumberFormatException | YYServiceUnboundException e) {
            e.printStackTrace();
            MainActivity.startActivity(activity, 0);
        }
    }

}
