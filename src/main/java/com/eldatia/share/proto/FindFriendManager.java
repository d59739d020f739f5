/*
 * Builds an app-token request from the stored user config and the caller's arguments, then sends
 * it through the protocol manager with a callback object constructed from this manager and the
 * caller's IntResultListener. The static handler takes the decoded response and reports its type
 * field to that listener. The config and sender are set once in the constructor and read again on
 * every send, so the uid and app id go out as they stand at send time.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.friend.FindFriendsManager;
import com.eldatia.share.proto.protocol.AppTokenReq;
import com.eldatia.share.proto.protocol.UidTypeRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;

public final class FindFriendManager extends FindFriendsManager.FindFriendsManagerStub {

    private UserInfoStub config;

    private ProtocolManager sender;

    // called from CheckThirdPartyFriendCallback when the response arrives
    static void handleCheckThirdPartyFriendRes(UidTypeRes res, IntResultListener resultListener) {
        LogDelegate.debug("FindFriendManager", "handleCheckThirdPartyFriendReady:" + res);
        if (resultListener != null) {
            try {
                // Forwards only the result (the type field); the rest of the response is logged but
                // not passed on.
                resultListener.onResult(res.type);
            } catch (RemoteException e) {
                // A RemoteException from the listener, for example when its process has died, is
                // only printed: the caller gets no failure callback and nothing is retried.
                e.printStackTrace();
            }
        }
    }

    public FindFriendManager(UserInfoStub config, ProtocolManager sender) {
        this.config = config;

        this.sender = sender;
    }

    @Override
    public final void sendFriendRequest(int type, String inviterStr, IntResultListener resultListener, int spec) {
        LogDelegate.debug("FindFriendManager", "checkThirdPartyReady uid:" + config.getUid());

        // The inviter string is sent as the token and spec as the flag; uid and appId come from
        // the config, not from the caller.
        AppTokenReq appTokenReq = new AppTokenReq();
        appTokenReq.appId = config.getAppId();
        appTokenReq.uid = config.getUid();
        appTokenReq.type = type;
        appTokenReq.token = inviterStr;
        appTokenReq.flag = spec;
        sender.send(appTokenReq, new CheckThirdPartyFriendCallback(this, resultListener));
    }
}
