/*
 * Reports whether a URL's visitorcheck query parameter equals exactly 1.
 */
package com.eldatia.share.ui.web;

import android.net.Uri;
import android.text.TextUtils;

public final class VisitorCheck {
    public static boolean isVisitorCheck(String url) {
        boolean matches = true;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A missing parameter yields null and fails, as do values such as 01 or true.
        if (!TextUtils.equals(Uri.parse(url).getQueryParameter("visitorcheck"), "1")) {
            matches = false;
        }
        return matches;
    }
}
