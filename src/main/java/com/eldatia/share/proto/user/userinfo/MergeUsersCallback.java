/*
 * Deferred merge used by addUsers when the cache is not yet loaded: whether the ApiCache read
 * succeeds or fails, it merges the pending users into the cache and ignores the delivered list.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.List;

class MergeUsersCallback implements SearchUserCache.SearchUserCallback{
    final SearchUserCache manager;
    final List users;

    MergeUsersCallback(SearchUserCache manager,List users) {
        this.manager = manager;
        this.users = users;
    }

    @Override
    public final void onLoaded(List<UserInfoStruct> list) {
        this.manager.mergeUsers(this.users);
    }

    @Override
    public final void onFailed() {
        this.manager.mergeUsers(this.users);
    }
}
