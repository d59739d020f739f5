/*
 * Appends width parameters to image URLs, choosing the width from the screen width and the region.
 * URLs containing th=3&type=8 get a single w parameter; all others get resize=1 plus a dw width.
 * The screen width is read once from the application context and cached.
 */
package com.eldatia.share.utils;

import android.text.TextUtils;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class ImageUrlUtils {

    /**
     * 0 means the width has not been read yet. getScreenWidth fills all three fields on first use.
     */
    private static int screenWidth = 0;
    private static int coverWidth = 0;
    private static int thumbWidth = 0;

    private static int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth(AppContextHolder.getContext());
            LogDelegate.debug("ImageCover", "ScreenWidth:" + screenWidth);
            // Integer division rounds half the screen width down to a multiple of 60, with a floor
            // of 180. A 1080-pixel screen gives 540/60*60 = 540. A 300-pixel screen gives
            // 150/60*60 = 120, which is raised to 180.
            coverWidth = Math.max(screenWidth / 2 / 60 * 60, 180);
            thumbWidth = Math.max(screenWidth / 4 / 60 * 60, 180);
        }
        return screenWidth;
    }

    /**
     * Screens of 1080 pixels or more get 360. Below that, the India area gets 240 from 720 up and
     * 180 under 720, and other areas get 240. So a 900-pixel screen in India gets 240, and a
     * 600-pixel one gets 180.
     */
    public static String resizeUrl(String url) {
        int width = 360;
        if (DeviceInfoUtils.isIndiaArea()) {
            if (getScreenWidth() < 1080) {
                width = getScreenWidth() < 720 ? 180 : 240;
            }
        } else {
            if (getScreenWidth() < 1080) {
                getScreenWidth();
                width = 240;
            }
        }
        return resizeUrlToWidth(url, width);
    }

    /**
     * A null or empty URL is returned unchanged.
     */
    public static String resizeUrlToWidth(String url, int w) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("th=3&type=8")) {
                url = addWidthParam(url, w);
            } else {
                url = addResizeParam(url, w);
            }
        }
        return url;
    }

    private static String addResizeParam(String url, int width) {
        if (!url.contains("resize=1")) {
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode("resize", "UTF-8"));
                sb.append("=1");
                sb.append("&");
                if (!url.contains("dw=")) {
                    sb.append(URLEncoder.encode("dw", "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(String.valueOf(width), "UTF-8"));
                }
                if (sb.toString().endsWith("&")) {
                    sb.delete(sb.toString().lastIndexOf("&"), sb.toString().length());
                }
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private static String addWidthParam(String url, int w) {

        // Any occurrence of w= counts, even inside another parameter name such as dw=, and leaves
        // the URL as it is.
        if (!url.contains("w=")) {
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode("w", "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(String.valueOf(w), "UTF-8"));
                if (sb.toString().endsWith("&")) {
                    sb.delete(sb.toString().lastIndexOf("&"), sb.toString().length());
                }
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
