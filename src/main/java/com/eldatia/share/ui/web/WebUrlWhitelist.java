package com.eldatia.share.ui.web;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Hosts whose pages the app opens in its own web view, from links and deep links.
 */
public final class WebUrlWhitelist {

    static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "app-vendor.example",
            "short-link.example",
            "api.instagram.com",
            "weibo.cn",
            "vk.com",
            "twitter.com"));

    private WebUrlWhitelist() {
    }

    /**
     * True for a URL whose host is a listed host or a subdomain of one, for example
     * mobile.app-vendor.example.
     */
    public static boolean isAllowed(String url) {
        String host = Uri.parse(url).getHost();
        // Relative and opaque URLs, such as mailto: ones, have no host and are refused.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ENGLISH);
        for (String allowed : HOSTS) {
            // The leading dot keeps a host like notvk.com from matching vk.com. Lower-casing above
            // makes the test case-insensitive.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }
}
