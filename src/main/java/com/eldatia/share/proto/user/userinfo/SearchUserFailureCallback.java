/*
 * Failure handler for the ApiCache read: it marks the cache loaded so later loads do not read
 * again, deletes the stored entry and reports onFailed. cachedUsers keeps what it held, which
 * later loads hand to onLoaded.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.cache.ApiCache;

import sg.bigo.common.callback.ValueCallback2;

class SearchUserFailureCallback implements ValueCallback2{
    final SearchUserCache manager;
    final SearchUserCache.SearchUserCallback callback;

    SearchUserFailureCallback(SearchUserCache manager,SearchUserCache.SearchUserCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object) {
        this.manager.loaded = true;
        ApiCache.remove(SearchUserCache.getCacheKey());
        if(this.callback != null) {
            this.callback.onFailed();
        }

    }
}
