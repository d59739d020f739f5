/*
 * Bag of options for opening a web page, whose launch method either starts WebPageActivity at once
 * or, for a visitor on a URL that needs the check, shows the login guide and defers the start
 * through VisitorOperationCache.
 */
package com.eldatia.share.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.VisitorOperationCache;

public final class WebPageLaunchParams {
    public String title;
    public String url;
    public boolean useDefaultTitle;
    public boolean closeOnBack;
    public boolean hasOptionMenu;
    public boolean showProgress;
    public boolean cacheEnabled;
    /**
     * Defaults to 801, the same code passed to the login guide in launch.
     */
    public int requestCode = 801;
    public Bundle extras;
    public boolean skipNetworkCheck;
    public Class<? extends WebPageActivity> activityClass;

    public final void launch(Context context) {
        boolean check;
        // An empty URL or a null context makes launch a no-op.
        if (!TextUtils.isEmpty(this.url)) {
            if (context != null) {
                check = !this.skipNetworkCheck;
                // The check applies only when skipNetworkCheck is false and VisitorCheck flags
                // this URL; with skipNetworkCheck true the page is started directly.
                if (check != false && !VisitorCheck.isVisitorCheck(this.url)) {
                    check = false;
                }

                // Visitors are asked to log in first; the page opens once the login completes
                if (check != false && LoginUtils.showLoginGuideIfVisitor(context, 801)) {
                    // The callback keeps this object and the context, so later changes to these
                    // fields affect the deferred launch.
                    VisitorOperationCache.register(context, new WebPageLaunchCallback(this, context));
                } else {
                    WebPageActivity.startWebPage(context, this);
                }
            }
        }
    }
}
