/*
 * Host stand-in for the hidden platform interface com.android.internal.util.Predicate, which the
 * served ACRA 4.9.2 calls (process name, logcat filters) and which Android removed in API 30, so
 * the Robolectric android-all 35 lacks it. Test and run class path only.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
