/*
 * Contract for writing server-supplied user info maps and a user level into a user's stored
 * AppUserData.
 */
package com.eldatia.share.storage;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.config.UserInfoStub;

import java.util.HashMap;

public interface UserInfoStorage {
    void updateUserInfo(UserInfoStub info, AppUserInfoMap infoMap);
    void setUserLevel(UserInfoStub info, int level);
    void updateUserInfos(HashMap<Integer, AppUserInfoMap> infoMaps);
}
