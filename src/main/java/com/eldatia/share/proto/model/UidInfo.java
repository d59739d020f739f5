/*
 * Pairs a uid with a rank byte. toString prints the uid as unsigned, so -1 appears as 4294967295.
 */
package com.eldatia.share.proto.model;

public final class UidInfo {
    public int uid;
    public byte rank;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(" uid:")
                .append(0xFFFFFFFFL & this.uid);
        sb.append(" r:")
                .append(this.rank);
        return sb.toString();
    }
}
