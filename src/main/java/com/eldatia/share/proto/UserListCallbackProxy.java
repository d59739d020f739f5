/*
 * Relays either a search result list or a result code to the wrapped SearchUserInfoListener, then
 * drops it, so after the first callback of either kind any further calls do nothing.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.List;

public class UserListCallbackProxy extends SearchUserInfoListener.SearchUserInfoListenerStub {
    private SearchUserInfoListener listener;

    public UserListCallbackProxy(SearchUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfoList(List<UserInfoStruct> list, int[] notFoundNames) throws RemoteException {
        if (this.listener != null) {
            this.listener.onUserInfoList(list, notFoundNames);
        }
        // If the forwarded call throws RemoteException, this line is not reached and the listener
        // stays set.
        this.listener = null;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        if (this.listener != null) {
            this.listener.onResult(resCode);
        }
        this.listener = null;
    }
}
