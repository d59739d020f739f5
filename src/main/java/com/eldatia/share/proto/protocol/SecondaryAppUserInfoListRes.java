/*
 * Same packet as AppUserInfoListRes, inheriting its fields and serialization; only uri is
 * replaced.
 */
package com.eldatia.share.proto.protocol;

public final class SecondaryAppUserInfoListRes extends AppUserInfoListRes {
    @Override
    public final int uri() {
        return 141597;
    }
}
