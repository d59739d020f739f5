/*
 * Mutable record holding a type byte, an index starting at -1, and milliseconds.
 */
package com.eldatia.share.stat;

public final class StatRecord {
    public byte type;
    public int index = -1;
    public long timeMillis;
}
