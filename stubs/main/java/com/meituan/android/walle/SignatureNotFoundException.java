/*
 * Stand-in for the walle channel library (not served): thrown when an APK has no APK Signing
 * Block to hold the channel.
 */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
