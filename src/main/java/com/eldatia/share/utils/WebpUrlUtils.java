/*
 * Rewrites an MP4 URL into a WebP URL when the URL's suf5 query parameter is "webp" and its last
 * path segment ends in ".mp4". Empty, unparsable or non-matching input yields null, and so does
 * any exception, which is logged.
 */
package com.eldatia.share.utils;

import android.text.TextUtils;

import java.util.List;

import okhttp3.HttpUrl;
import sg.bigo.log.LogDelegate;

public final class WebpUrlUtils {
    public static String toWebpThumbnailUrl(String httpUrl) {
        try {
            if (TextUtils.isEmpty(httpUrl)) {
                return null;
            }
            HttpUrl url = HttpUrl.parse(httpUrl);
            if (url == null) {
                return null;
            }
            String format = url.queryParameter("suf5");
            List<String> pathSegments = url.pathSegments();
            String lastSegment = null;
            if (pathSegments != null && pathSegments.size() > 0) {
                lastSegment = pathSegments.get(pathSegments.size() - 1);
            }
            if (!TextUtils.equals("webp", format) || lastSegment == null || !lastSegment.endsWith(".mp4")) {
                return null;
            }
            // Every ".mp4" in the whole string is replaced, including any in the host or query, so
            // ".../v/a.mp4?suf5=webp" becomes ".../v/a_5.webp?suf5=webp".
            return httpUrl.replace(".mp4", "_5.webp");
        } catch (Exception e) {
            LogDelegate.error("VideoUtils", "parse url error: " + e + " for " + httpUrl);
            return null;
        }
    }
}
