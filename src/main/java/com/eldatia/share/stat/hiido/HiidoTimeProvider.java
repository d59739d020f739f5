package com.eldatia.share.stat.hiido;

import com.yy.hiidostatis.api.t;

/**
 * Supplies IdStat.getStorageId, so visitors yield 0.
 */
final class HiidoTimeProvider implements t {
    @Override
    public long z() {
        return IdStat.getStorageId();
    }
}
