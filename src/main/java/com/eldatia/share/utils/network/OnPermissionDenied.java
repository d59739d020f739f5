/*
 * Marks a no-argument method to be called reflectively when a permission request with the matching
 * requestCode is denied; it is kept at runtime so the method can be looked up.
 */
package com.eldatia.share.utils.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionDenied {
    int requestCode();
}
