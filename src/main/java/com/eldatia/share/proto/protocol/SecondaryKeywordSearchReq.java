/*
 * Reuses KeywordSearchReq unchanged, except that uri returns a different packet identifier.
 */
package com.eldatia.share.proto.protocol;

public final class SecondaryKeywordSearchReq extends KeywordSearchReq {
    @Override
    public final int uri() {
        return 141341;
    }
}
