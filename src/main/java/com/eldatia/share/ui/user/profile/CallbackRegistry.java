/*
 * Holds pending user-info callbacks per uid until a batch result or error arrives, then invokes
 * each one and forgets it. A listener registered for several uids in the same batch is called once
 * per uid. Each call receives the entire result map rather than only its own uid's entry.
 */
package com.eldatia.share.ui.user.profile;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.eldatia.share.proto.UserInfoStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class CallbackRegistry implements BatchResultListener<UserInfoCallback, HashMap<Integer, UserInfoStruct>> {
    private SparseArray<List<UserInfoCallback>> listenersByUid = new SparseArray<>();

    CallbackRegistry() {
    }

    @Override
    public final void addListener(int uid, @Nullable UserInfoCallback l) {
        UserInfoCallback listener = l;
        // Null listeners are dropped; the same listener added twice for one uid is stored twice
        // and later called twice.
        if (listener != null) {
            List<UserInfoCallback> listeners = listenersByUid.get(uid);
            if (listeners != null) {
                listeners.add(listener);
            } else {
                listeners = new ArrayList<>();
                listeners.add(listener);
                this.listenersByUid.put(uid, listeners);
            }
        }
    }

    @Override
    public final void dispatchResult(@Nullable int[] uids, @Nullable HashMap<Integer, UserInfoStruct> result) {
        dispatchUsers(uids, result);
    }

    private synchronized void dispatchUsers(@Nullable int[] uids, @Nullable HashMap<Integer, UserInfoStruct> userMap) {
        if (uids != null) {
            for (int uid : uids) {
                List<UserInfoCallback> listeners = listenersByUid.get(uid);
                if (listeners != null) {
                    // Iterating a copy keeps the loop valid if a callback registers another
                    // listener for the same uid.
                    for (UserInfoCallback listener : new ArrayList<>(listeners)) {
                        if (listener != null) {
                            listener.onUserInfoLoaded(userMap);
                        }
                    }
                }
            }
            // Removal runs only after every uid has been dispatched, so a uid repeated in the
            // array notifies its listeners once per occurrence.
            for (int uid : uids) {
                listenersByUid.remove(uid);
            }
        }
    }

    @Override
    public final synchronized void dispatchError(@Nullable int[] uids) {
        if (uids != null) {
            for (int uid : uids) {
                List<UserInfoCallback> listeners = listenersByUid.get(uid);
                if (listeners != null) {
                    for (UserInfoCallback listener : new ArrayList<>(listeners)) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                }
            }
            // Failed uids lose their listeners just as successful ones do, so a later result for
            // them reaches no one.
            for (int uid : uids) {
                listenersByUid.remove(uid);
            }
        }
    }
}
