/*
 * Keeps a short, most-recent-first list of users, held in memory and persisted in ApiCache under
 * one key. The first load reads the stored list through ListLoadCallback or
 * SearchUserFailureCallback, and both set loaded, so later loads answer from memory. saveUsers
 * trims to ten entries and writes back. addUsers loads first if needed, then mergeUsers moves
 * incoming users to the front by uid and saves.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.cache.ApiCache;
import com.eldatia.share.cache.ApiCache.CacheEntryFilter;
import com.eldatia.share.proto.UserInfoStruct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.CollectionUtils;

public class SearchUserCache {

    public interface SearchUserCallback {
        void onLoaded(List<UserInfoStruct> users);

        void onFailed();
    }

    private volatile static SearchUserCache instance;

    private static String cacheKey = "key_search_user_at";

    /**
     * load hands this same list object to callbacks, so a later clear or merge changes what they
     * hold.
     */
    List<UserInfoStruct> cachedUsers;

    /**
     * While false, load reads ApiCache; it is set after a read succeeds or fails, and by save or
     * clear.
     */
    boolean loaded = false;

    static String getCacheKey() {
        return cacheKey;
    }

    public static SearchUserCache getInstance() {
        if (instance == null) {
            synchronized (SearchUserCache.class) {
                if (instance == null) {
                    instance = new SearchUserCache();
                }
            }
        }
        return instance;
    }

    public final void load(SearchUserCallback callback) {
        this.loadWithFilter(callback, new AcceptAllCacheFilter());
    }

    private void loadWithFilter(SearchUserCallback callback, CacheEntryFilter filter) {
        if (loaded) {
            if (callback != null) {
                callback.onLoaded(cachedUsers);
            }
        } else {
            // The TypeToken subclass supplies the full generic type ArrayList<UserInfoStruct>,
            // which a plain class literal cannot express.
            Type type = (new UserListTypeToken(this)).getType();
            ApiCache.get(cacheKey, filter, type, new ListLoadCallback(this, callback),
                    new SearchUserFailureCallback(this, callback));
        }
    }

    public final void saveUsers(List<UserInfoStruct> users) {
        loaded = true;
        // An empty or null list clears both memory and the stored entry instead of saving.
        if (CollectionUtils.isCollectionEmpty(users)) {
            this.clear();
        } else {
            // The first ten users are copied, so the cache does not share the caller's list storage.
            cachedUsers = new ArrayList<>(users.subList(0, Math.min(10, users.size())));
            if (!CollectionUtils.isCollectionEmpty(cachedUsers)) {
                for (UserInfoStruct struct: cachedUsers) {
                    if (struct != null) {
                        // The copy is shallow, so blanking lineTitle here also changes the
                        // caller's UserInfoStruct objects.
                        struct.lineTitle = "";
                    }
                }
            }
           ApiCache.put(cacheKey, cachedUsers);
        }
    }

    public final void clear() {
        // The cache stays loaded, so later loads report the emptied list, or null if none was
        // held, without reading ApiCache.
        loaded = true;
        if(cachedUsers != null) {
            cachedUsers.clear();
        }
        ApiCache.remove(cacheKey);
    }

    public final void addUsers(List<UserInfoStruct> users) {
        if (!CollectionUtils.isCollectionEmpty(users)) {
            if (loaded) {
                mergeUsers(users);
            } else {
                // Not loaded yet: the stored list is read first, and MergeUsersCallback merges
                // after that read succeeds or fails.
                loadWithFilter(new MergeUsersCallback(this, users),
                        new AcceptAllCacheFilter());
            }
        }
    }


    final void mergeUsers(List<UserInfoStruct> users) {
        if (!CollectionUtils.isCollectionEmpty(users)) {
            if (cachedUsers == null) {
                cachedUsers = new ArrayList();
            }

            // With nothing cached, the caller's list is reversed in place so its last user comes
            // first, matching the front-insertion order of the other branch.
            if (CollectionUtils.isCollectionEmpty(cachedUsers)) {
                Collections.reverse(users);
                saveUsers(users);
            } else {
                try {
                    // Example with uids: cached [A, B, C] and incoming [B, D]; B is removed giving
                    // [A, C], then B and D are each inserted at index 0, giving [D, B, A, C]
                    // before saveUsers trims to ten.
                    HashSet set = new HashSet();

                    for (UserInfoStruct user : users) {
                        if (user != null) {
                            set.add(user.uid);
                        }
                    }

                    Iterator iterator = cachedUsers.iterator();
                    for (;iterator != null && iterator.hasNext(); ) {
                        UserInfoStruct struct = (UserInfoStruct) iterator.next();
                        if (struct != null && set.contains(struct.uid)) {
                            iterator.remove();
                        }
                    }

                    for (UserInfoStruct struct : users) {
                        if (struct != null) {
                            cachedUsers.add(0, struct);
                        }
                    }
                    saveUsers(cachedUsers);
                } catch (Exception e) {
                }
            }
        }
    }
}
