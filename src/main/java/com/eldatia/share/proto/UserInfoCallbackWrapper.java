/*
 * Forwards user info lists and result codes to the wrapped KKUserInfoListener through
 * CallbackPoster, clearing the reference after each call, so only the first call carries the
 * listener and later ones pass null.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.user.KKUserInfo;
import com.eldatia.share.utils.CallbackPoster;

public final class UserInfoCallbackWrapper implements KKUserInfoListener {

    private KKUserInfoListener listener;

    public UserInfoCallbackWrapper(KKUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onUserInfos(int[] resCodes, KKUserInfo[] userInfos) {
        CallbackPoster.postUserInfoList(listener, resCodes, userInfos);
        listener = null;
    }

    @Override
    public final void onResult(int resCode) {
        CallbackPoster.postUserStatus(listener, resCode);
        listener = null;
    }

    @Override
    public final IBinder asBinder() {
        // No binder stands behind this wrapper, so asBinder returns null.
        return null;
    }

}
