/*
 * Boxed Integer constants for protocol code, with NONE as zero.
 */
package com.eldatia.share;

public final class ProtocolConstants {
    public static final Integer PRIMARY = 2;
    public static final Integer NONE = 0;
    public static final Integer SECONDARY = 2;
}
