/*
 * A concrete BaseWebView that takes its host list from WebUrlWhitelist.HOSTS and builds its
 * transit prefix with HttpUrlHelper.buildUrl, adding only constructors that pass through to the
 * base class.
 */
package com.eldatia.share.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import sg.bigo.framework.service.http.core.HttpUrlHelper;

public class LikeWebView extends BaseWebView {

    public LikeWebView(Context context) {
        super(context);
    }

    public LikeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<String> getHostWhitelist() {
        // The hosts links may open in the app; the list cannot be changed by callers.
        return WebUrlWhitelist.HOSTS;
    }

    /**
     * The base string ends in the query key u= with no value, and is rebuilt through buildUrl on
     * every call.
     */
    @Override
    protected String getTransitUrlPrefix() {
        return HttpUrlHelper.buildUrl("https://transit.vendor-video.example?u=");
    }
}
