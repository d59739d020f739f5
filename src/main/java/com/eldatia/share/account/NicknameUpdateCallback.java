/*
 * Handles the server reply to the nickname update sent after a third-party login. Success logs the
 * time since the manager's loginTime, reports the event and saves the nickname to the config
 * service. Failure reports a timeout or a failure event. In both cases it then calls
 * updateAvatarAndGender, so the avatar and gender step follows the nickname step.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.ParamMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

import java.util.HashMap;

final class NicknameUpdateCallback implements ResultListener {
    final LoginManager owner;
    final String nickname, avatarUrl, gender;
    /**
     * The request map; on failure its data4 entry is reported as the value.
     */
    final HashMap responseData;

    NicknameUpdateCallback(LoginManager loginManager, String name, String avatarUrl, String gender, HashMap hashMap) {
        owner = loginManager;
        nickname = name;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        responseData = hashMap;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.debug(LoginManager.TAG, "update user info success: nickname");
        long l = System.currentTimeMillis() - owner.loginTime;
        Logger.info(LoginManager.TAG, "update user info time:" + l);
        try {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_nickname_success", null);
            ConfigServiceProxy.setNickName(nickname);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        owner.updateAvatarAndGender(avatarUrl, this.gender);
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        // Code 13 is a timeout event; other codes send result "0" with the data4 value, and the
        // code itself appears only in the debug log.
        if (13 == code) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_nickname_fail_timeout", null);
        } else {// 失败的几种原因
            ParamMap map = new ParamMap();
            map.put("result", "0");
            map.put("value", (String) responseData.get("data4"));
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Upload_3rdInfo_nickname_fail", map);
        }
        owner.updateAvatarAndGender(avatarUrl, this.gender);
        LogDelegate.debug(LoginManager.TAG, "update user info fail:nickname:" + code);
    }
}
