/*
 * Row model for one recommended user; a new item starts with follow state 0 and selected set, so
 * every user is checked by default.
 */
package com.eldatia.share.ui.recommend.model;

import com.eldatia.share.proto.UserInfoStruct;

public final class RecommendUserItem {
    //用户信息
    public UserInfoStruct userInfo;
    public int followState;
    //默认是选中
    public boolean selected;

    public RecommendUserItem(UserInfoStruct userInfo) {
        this.userInfo = userInfo;
        this.followState = 0;
        this.selected = true;
    }

}
