/*
 * Starts a user-info fetch on a background thread. The result goes only to the single listener
 * given at construction, not to the shared registry, and is not cached. When no fetch can be made,
 * the callback is passed to CallbackPoster.postNotifyDone instead.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoFields;
import com.eldatia.share.proto.user.UserInfoFetcher;
import com.eldatia.share.utils.CallbackPoster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class NoDbFetchTask implements Runnable {
    final UserInfoCallback callback;
    final List attrs;
    final int[] uids;
    final UserInfoPuller owner;

    NoDbFetchTask(UserInfoPuller owner, int[] uids, UserInfoCallback listener) {
        this.owner = owner;
        this.uids = uids;
        // The only constructor leaves attrs null, so the default field set is requested.
        this.attrs = null;
        this.callback = listener;
    }

    @Override
    public final void run() {
        try {
            int[] uids = this.uids;
            List attrs = this.attrs;
            NoDbFetchCallback fetchCallback = new NoDbFetchCallback(this);
            // Three cases skip the request and hand the callback to CallbackPoster.postNotifyDone:
            // no app user manager, an unbound service during the fetch, and a null or empty uid
            // array.
            if (YYGlobals.getAppUserManager() == null) {
                LogDelegate.warn("AppUserLet", "mgr is null in fetchUserInfosNoDB");
                CallbackPoster.postNotifyDone(fetchCallback);
            } else if (uids != null && uids.length > 0) {
                // fall back to the default attribute set when no attributes were requested
                String[] fields = attrs != null && !attrs.isEmpty() ? (String[]) attrs.toArray(new String[attrs.size()])
                        : UserInfoFields.userDefaultFields.toArray(new String[UserInfoFields.userDefaultFields.size()]);
                try {
                    // The fetcher takes lists, so the int array and the field array are boxed and
                    // copied into ArrayLists; uids keep their order.
                    ArrayList<Integer> uidList = new ArrayList<>();
                    ArrayList<String> fieldList = new ArrayList<>();
                    for (int uid : uids) {
                        uidList.add(Integer.valueOf(uid));
                    }
                    Collections.addAll(fieldList, fields);
                    UserInfoFetcher.fetchUserInfo(uidList, fieldList, fetchCallback);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    CallbackPoster.postNotifyDone(fetchCallback);
                }
            } else {
                CallbackPoster.postNotifyDone(fetchCallback);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
