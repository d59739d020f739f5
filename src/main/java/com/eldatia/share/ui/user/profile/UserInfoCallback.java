/*
 * Callback that receives a uid-to-profile map on success, with a separate method for failure.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.HashMap;

public interface UserInfoCallback {
    void onUserInfoLoaded(HashMap<Integer, UserInfoStruct> mInfoMap);
    void onLoadFailed();
}
