/*
 * Gives the Hiido SDK IdStat.getStorageId as the user id, which is 0 for visitors.
 */
package com.eldatia.share.stat.hiido;

import com.yy.hiidostatis.api.UidProvider;

final class HiidoTimeProvider implements UidProvider {
    @Override
    public long getUid() {
        return IdStat.getStorageId();
    }
}
