/*
 * Forwards a batch of user-info updates, or a failure, to the AppUserInfoListener given at
 * construction. notifyUserInfoMap splits the map into a uid array and an info array, from keySet
 * and values. Both iterate the same HashMap in the same order, so index i in each refers to one
 * user. RemoteExceptions from the listener are printed and swallowed, so callers never see them.
 */
package com.eldatia.share.proto.user;

import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.ProtoServiceInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class UserInfoNotifier {
    private AppUserInfoListener listener;
    private ProtoServiceInterface userInfoCallback;

    public UserInfoNotifier(AppUserInfoListener listener) {
        this.listener = listener;
    }

    public final void notifyUserInfoMap(HashMap<Integer, AppUserInfoMap> updateInfoMap) {
        int size = updateInfoMap.size();
        Set<Integer> keys = updateInfoMap.keySet();
        Collection<AppUserInfoMap> infoList = updateInfoMap.values();
        // With neither target set, the map is not walked at all.
        if (this.listener != null || this.userInfoCallback != null) {
            // Sized from the map; e.g. 3 entries give 3 uid slots filled in key-iteration order,
            // matching the values array below.
            int[] uids = new int[size];
            Iterator<Integer> it = keys.iterator();
            int count = 0;
            while (it.hasNext()) {
                uids[count] = it.next().intValue();
                count++;
            }
            try {
                if (this.listener != null) {
                    this.listener.onUserInfoChanged(uids, infoList.toArray(new AppUserInfoMap[size]));
                }
                if (this.userInfoCallback != null) {
                    infoList.toArray(new AppUserInfoMap[size]);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyFailure() {
        if (this.listener != null || this.userInfoCallback != null) {
            try {
                if (this.listener != null) {
                    // Failure is always reported as onUserInfoRemoved with the fixed code 13.
                    this.listener.onUserInfoRemoved(13);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
