/*
 * Success handler for the ApiCache read of the search-user list: it casts the delivered value to a
 * list of UserInfoStruct, installs it as the cache's in-memory list, marks the cache loaded, then
 * notifies the optional callback.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.proto.UserInfoStruct;

import sg.bigo.common.callback.ValueCallback2;

import java.util.ArrayList;

class ListLoadCallback implements ValueCallback2 {
    final SearchUserCache manager;
    final SearchUserCache.SearchUserCallback callback;

    ListLoadCallback(SearchUserCache manager, SearchUserCache.SearchUserCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object) {
        ArrayList<UserInfoStruct> list = (ArrayList<UserInfoStruct>) object;
        this.manager.cachedUsers = list;
        this.manager.loaded = true;
        if (this.callback != null) {
            this.callback.onLoaded(list);
        }
    }
}
