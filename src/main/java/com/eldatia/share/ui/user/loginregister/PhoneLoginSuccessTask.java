/*
 * Does the bookkeeping after a phone-number login: stores the account name and entered phone,
 * refreshes the Hiido id, fires the success reports and passes the uid to
 * checkVideoCommunityEntrance. The steps after the try block run even when the service is unbound.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;
import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.common.PhoneNumUtils;

final class PhoneLoginSuccessTask implements Runnable {
    final LoginResultCallback phoneFragment;

    PhoneLoginSuccessTask(LoginResultCallback phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public final void run() {
        // Stays 0 when ConfigServiceProxy is unbound, and that 0 is what reaches
        // checkVideoCommunityEntrance.
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
            // With prefix 44 and input " 12345 " this gives "+4412345"; the account name is the
            // numeric form from PhoneNumUtils.toLong, while prefs keep the string with the plus
            // sign.
            String username = "+" + this.phoneFragment.activity.mCurrentCountry.prefix + this.phoneFragment.activity.mEtPhone.getText().toString().trim();
            ConfigServiceProxy.setAccountName(String.valueOf(PhoneNumUtils.toLong(username)));
            PrefsHolder.appStatusPrefs.savePhone.set(username);
        } catch (YYServiceUnboundException uie) {
            uie.printStackTrace();
        }
        HiidoReporter.lastUid = IdStat.cachedId = IdStat.getStorageId();
        HiidoSDK.getInstance().reportLogin(IdStat.cachedId);
        BLiveStatApi.getInstance();
        BLiveStatApi.reportEvent("phone");
        this.phoneFragment.activity.checkVideoCommunityEntrance(uid);
        // -2 is the same code as the phone LoginEntry type.
        LoginUtils.onLoginSucceeded(-2, false);
        LoginUtils.reportLoginSuccess();
        this.phoneFragment.activity.reportPhonePWLoginResult(true, 0);
        if (DebugNotificationHelper.debugEnabled) {
            // The mask shows the uid as unsigned, so an int uid of -1 displays as 4294967295.
            sg.bigo.common.ToastUtils.showToast("登录成功:" + (UserSession.getUid() & 0xFFFFFFFFL));
        }
    }
}
