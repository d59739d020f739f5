/*
 * Gson type token for a List of VliveUserLevelInfo.PrivilegeInfo, used by getPrivilegesInfo to
 * read the privilege JSON into typed objects.
 */
package com.eldatia.share.proto.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PrivilegeInfoListToken extends TypeToken<List<VliveUserLevelInfo.PrivilegeInfo>> {

    final VliveUserLevelInfo info;

    PrivilegeInfoListToken(VliveUserLevelInfo vliveUserLevelInfo) {
        info = vliveUserLevelInfo;
    }

}
