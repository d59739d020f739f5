/*
 * Handles the result of registering a phone account with a PIN. On success it writes the
 * activity's mRegisterInfo (nickname, phone, icon URL and an invite flag) into the config service,
 * marks the login as succeeded and moves on to the password page. It then refreshes the stat ids
 * and sends the sign-up and login reports. On failure it hands the error to RegisterFailRunnable
 * on the activity's mUIHandler, so all failure UI runs on that handler's thread.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.user.loginregister.beans.UserRegisterInfo;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * callback to regist with pin
 */
final class RegisterWithPinCallback implements LoginResultListener {
    final PinCodeVerifyActivityV2 activity;
    final String inviteCode;

    RegisterWithPinCallback(final PinCodeVerifyActivityV2 activity,
                               final String inviteCode) {
        this.activity = activity;
        this.inviteCode = inviteCode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LogDelegate.info(PinCodeVerifyActivityV2.TAG, "registerWithPinCode onOpSuccess");
        // mRegisterInfo must be set before this runs: its fields are read here and again by the
        // reports further down.
        UserRegisterInfo info = activity.mRegisterInfo;
        String inviteCode = RegisterWithPinCallback.this.inviteCode;
        // A YYServiceUnboundException skips the remaining config writes from that point on, but
        // the success flow below still runs.
        try {
            ConfigServiceProxy.setNickName(info.nickName);
            ConfigServiceProxy.setPhoneNo(info.phoneNo);
            int flags = ConfigServiceProxy.getBindStatus();
            // set flag 0x20 when an invite code was given
            if (!TextUtils.isEmpty(inviteCode) && (flags & 0x20) == 0) {
                ConfigServiceProxy.setBindStatus(flags | 0x20);
            }
            if (!TextUtils.isEmpty(info.iconUrl)) {
                ConfigServiceProxy.setUrl(info.iconUrl);
            }

            long phone = info.phoneNo;
            ConfigServiceProxy.resetLoginImsi();

            // Only registration mode 2 sets the current active phone.
            if (info.regMode == 2) {
                ConfigServiceProxy.setCurActivePhone(info.phoneNo);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LoginUtils.onLoginSucceeded(-2, true);

        activity.gotoPwSettingAndFinish();
        HiidoReporter.lastUid = IdStat.cachedId = IdStat.getStorageId();

        // Stays "" if the uid read fails, so "uid_map" is then reported empty.
        String uidMap = "";
        try {
            // Masking with 0xffffffffL reads each id as an unsigned 32-bit value; for example, an
            // int of -1 becomes 4294967295.
            long yyUid = (long) ConfigServiceProxy.getYyUid() & 0xffffffffL;
            long uid = (long) ConfigServiceProxy.getUid() & 0xffffffffL;
            // The map has the form yyUid:uid, for example 4294967295:12345.
            uidMap = String.valueOf(yyUid) + ":" + String.valueOf(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The invite_code field is read from the channel tag by WalleChannelUtil, not taken from
        // this callback's inviteCode.
        PostReporter.getInstance(
                501,
                PostReporter.class)
                .with("login_src", PostReporter.getCode())
                .with("method", (byte) 1)
                .with("uid_map", uidMap)
                .with("invite_code",
                        WalleChannelUtil.readRobinTag(AppContextHolder.getContext()))
                .reportWithCommonData();

        LoginUtils.reportLoginSuccess();

        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Sec_Click_Done", null);

        // report HIIDO SDK login
        HiidoSDK.getInstance().reportRegister(String.valueOf(IdStat.cachedId), activity.mRegisterInfo.nickName,
                "phone");

        // report sdk login user
        BLiveStatApi.getInstance();
        BLiveStatApi.reportEventNow("phone");
        HiidoSDK.getInstance().reportLogin(IdStat.cachedId);
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupSuccess", null);

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("af_registration_method", "phone");
        eventParams.put("af_param_1", IdStat.getConfigId());
        eventParams.put("af_param_2", activity.mRegisterInfo.nickName);
        eventParams.put("af_customer_user_id", IdStat.getConfigId());

        Bundle bundle = new Bundle();
        bundle.putString("isNewUser", "1");
        bundle.putString("loginType", "255");
        LoginThirdPrefs.setLoginType(activity, 4);
    }

    @Override
    public void onLoginFailed(int errorCode, String message) throws RemoteException {
        // Posting moves the failure handling onto mUIHandler's thread. The runnable keeps the
        // error code it needs.
        activity.mUIHandler.post(new RegisterFailRunnable(this, errorCode));
    }
}
