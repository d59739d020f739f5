/*
 * An abstract WebView base whose constructors and both loadUrl overloads pass their arguments
 * straight to WebView, while each subclass must supply a host list and a transit URL prefix.
 */
package com.eldatia.share.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

public abstract class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the URL to WebView unchanged, with no extra headers.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Subclasses return the list of hosts; this class defines no rule for its contents.
     */
    protected abstract List<String> getHostWhitelist();

    protected abstract String getTransitUrlPrefix();

}
