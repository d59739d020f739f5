/*
 * Measures how much of a view is on screen, using the rectangle that getLocalVisibleRect reports.
 * The rectangle is read as fully shown, clipped at the top, or clipped at the bottom.
 * getVisibleHeight and getVisibleWidth return pixels. isViewVisible turns them into a truncated
 * percentage of the view's size, by height, by width or by the smaller of both, and compares it
 * with a required percent.
 */
package com.eldatia.share.utils;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

public final class ViewVisibilityUtils {
    public static int getVisiblePercent(View view) {
        int percent = 0;
        if (view != null) {
            Rect r = new Rect();
            view.getLocalVisibleRect(r);
            int height = view.getHeight();
            // Clipped at the top counts the rows below r.top, so height 200 with top 50 gives 75.
            // Clipped at the bottom counts r.bottom rows. Any other rectangle gives 0.
            if (r.top == 0 && r.bottom == height) {
                percent = 100;
            } else if (r.top > 0) {
                percent = ((height - r.top) * 100) / height;
            } else if (r.bottom > 0 && r.bottom < height) {
                percent = (r.bottom * 100) / height;
            }
        }
        return percent;
    }

    public static int getVisibleHeight(View view) {
        int height = 0;
        if (view != null) {
            Rect r = new Rect();
            view.getLocalVisibleRect(r);
            int totalHeight = view.getHeight();
            if (r.top == 0 && r.bottom == totalHeight) {
                return totalHeight;
            }
            if (r.top > 0) {
                return totalHeight - r.top;
            }
            if (r.bottom > 0 && r.bottom < totalHeight) {
                return r.bottom;
            }
            return 0;
        }
        return height;
    }

    private static int getVisibleWidth(View view) {
        if (view == null) {
            return 0;
        }
        Rect r = new Rect();
        // Unlike the height helpers, this returns 0 when getLocalVisibleRect reports nothing
        // visible. A view clipped on the left counts r.right - r.left.
        if (!view.getLocalVisibleRect(r)) {
            return 0;
        }
        int totalWidth = view.getWidth();
        if (r.left == 0 && r.right == totalWidth) {
            return totalWidth;
        }
        if (r.left > 0) {
            return r.right - r.left;
        }
        if (r.right > 0 && r.right < totalWidth) {
            return r.right;
        }
        return 0;
    }

    public static boolean isViewVisible(View view, int percent, int visibleType) {
        int actualPercent = 0;
        if (view == null) {
            return false;
        }
        int totalHeight = view.getHeight();
        int totalWidth = view.getWidth();
        // A zero-sized view never counts as visible, which also keeps the divisions below away
        // from zero.
        if (totalHeight > 0 && totalWidth > 0) {
            // Type 1 checks height only, type 2 width only, and any other value needs both.
            // Integer division truncates, so 199 visible rows out of 200 is 99 percent.
            if (visibleType == 1) {
                actualPercent = (getVisibleHeight(view) * 100) / totalHeight;
            } else if (visibleType == 2) {
                actualPercent = (getVisibleWidth(view) * 100) / totalWidth;
            } else {
                actualPercent = Math.min((getVisibleHeight(view) * 100) / totalHeight, (getVisibleWidth(view) * 100) / totalWidth);
            }
            Log.w("VisibleUtils", "isViewVisible need percent = " + percent + " check type = " + visibleType + " actualPercent = " + actualPercent);
            return actualPercent >= percent;
        } else {
            return false;
        }
    }
}
