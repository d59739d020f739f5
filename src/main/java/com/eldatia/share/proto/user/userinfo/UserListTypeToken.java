/*
 * Gson TypeToken subclass that captures ArrayList<UserInfoStruct> at runtime for SearchUserCache's
 * read of its stored list.
 */
package com.eldatia.share.proto.user.userinfo;

import com.google.gson.reflect.TypeToken;
import com.eldatia.share.proto.UserInfoStruct;

import java.util.ArrayList;

class UserListTypeToken extends TypeToken<ArrayList<UserInfoStruct>> {
    final SearchUserCache manager;

    UserListTypeToken(SearchUserCache manager) {
        this.manager = manager;
    }
}
