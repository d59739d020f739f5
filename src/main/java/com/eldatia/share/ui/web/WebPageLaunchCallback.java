/*
 * Deferred page launch held by VisitorOperationCache: when the cache activates it, the web page is
 * started with the saved context and launch parameters.
 */
package com.eldatia.share.ui.web;

import android.content.Context;

import com.eldatia.share.utils.VisitorOperationCache;

final class WebPageLaunchCallback extends VisitorOperationCache.VisitorOperation {
    final WebPageLaunchParams params;
    final Context context;

    WebPageLaunchCallback(WebPageLaunchParams params, Context context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public final void onActivate() {
        WebPageActivity.startWebPage(this.context, this.params);
    }
}
