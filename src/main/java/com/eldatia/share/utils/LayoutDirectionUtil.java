package com.eldatia.share.utils;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

/**
 * Whether the current locale is laid out right to left.
 */
public final class LayoutDirectionUtil {

    private LayoutDirectionUtil() {
    }

    /**
     * The default locale is read on every call, so a locale change shows at once. Any direction
     * set on a view is not considered.
     */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
