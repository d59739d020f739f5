/*
 * MVP model contract whose one callback delivers loaded fans together with an error code, options
 * and a reset flag.
 */
package com.eldatia.share.ui.user.profile.fans;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;

import sg.bigo.core.mvp.mode.MvpModel;

public interface UserFansInteractor extends MvpModel {
    void onFansLoaded(int err, int options, List<UserInfoStruct> userInfoList, boolean isReset);
}
