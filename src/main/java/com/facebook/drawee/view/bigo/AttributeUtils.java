/*
 * Wraps TypedArray.hasValue so that attribute readers can test for an attribute without a thrown
 * exception stopping them.
 */
package com.facebook.drawee.view.bigo;

import android.content.res.TypedArray;


public final class AttributeUtils {

    /**
     * Any exception while checking the attribute is reported and treated as absent, so callers
     * fall back to defaults.
     */
    public static boolean hasValue(TypedArray typedArray, int resId) {
        try {
            return typedArray.hasValue(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
