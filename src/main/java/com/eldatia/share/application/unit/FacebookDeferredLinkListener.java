/*
 * Handles the Facebook deferred app link callback. On non-null link data, while the read flag is
 * unset, it takes the native URL argument, falling back to the target URI. It then caches the link
 * for DeepLinkUtil, posts an event, sets the flag and reports the link.
 */
package com.eldatia.share.application.unit;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;
import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.stat.install.DeeplinkStat;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.log.LogDelegate;

final class FacebookDeferredLinkListener implements AppLinkData.CompletionHandler {

    final StatisticsUnit unit;

    FacebookDeferredLinkListener(StatisticsUnit unit) {
        this.unit = unit;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            // The flag makes this run only until one link has been handled; a throw before the
            // flag is set leaves it unset, so a later callback can try again.
            if (!PrefsHolder.appStatusPrefs.facebookDeferredLinkRead.get()) {
                try {
                    //appLinkData may be null if there’s no deferred App Link.
                    String ref = appLinkData.getRef();
                    Uri uri = appLinkData.getTargetUri();
                    Bundle args = appLinkData.getArgumentBundle();
                    String deeplink = args.getString("com.facebook.platform.APPLINK_NATIVE_URL");
                    LogDelegate.info("FBDeferred", "ref:" + ref
                            + ", targetUri:" + uri
                            + ", deeplink:" + deeplink);

                    // The target URI is used only when the native URL argument is empty.
                    if (TextUtils.isEmpty(deeplink) && uri != null && !TextUtils.isEmpty(uri.toString())) {
                        deeplink = uri.toString();
                    }

                    DeepLinkUtil.cacheDeepLink(deeplink);
                    EventBus.getInstance().post("facebook_deferred_link", null);
                    PrefsHolder.appStatusPrefs.facebookDeferredLinkRead.set(true);
                    DeeplinkStat.reportDeeplink(deeplink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
