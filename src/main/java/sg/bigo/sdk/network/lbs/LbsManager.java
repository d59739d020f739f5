/*
 * Maps each overridden send method of the base lbs2 LbsManager to one NetTask subclass:
 * LbsGetPinCode, LbsGetUserBindStatus, LbsCheckPinCode, LbsLoginTask, LbsRegisterUser,
 * LbsGetPasswdSalt or one of the account tasks. Each task is queued with postRequest, and the
 * method returns postRequest's result. Every method calls restartDisconnectTimeout before it
 * builds its task. It then packs its arguments and AppConfig values into that task's constructor.
 * The constructor installs an LbsLinkManager2 as the connection.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.lbs2.LbsLinkManager2;
import sg.bigo.sdk.network.util.DepthReporter;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.SendFlags;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.ListCallback;

public final class LbsManager extends sg.bigo.sdk.network.lbs2.LbsManager {
    /**
     * this.context and this.appConfig are read only after super(...) has run; supplier is passed
     * straight to the link manager.
     */
    public LbsManager(Context context, ServiceConfig config, NetworkListenerRegistry listeners, ListCallback supplier) {
        super(context, config, listeners);
        setConnection(new LbsLinkManager2(this.context, this.appConfig, this, supplier));
    }

    @Override
    public boolean sendRawPacket(String linkdIp, long phone, int flag, byte businessType, boolean reqid, boolean gateway, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.getPin for phone:" + phone);
        restartDisconnectTimeout();
        // Bit 1 comes from compression, 8 from reqid, 16 from debug mode and 32 from gateway. For
        // example, compression on and gateway true give 1 | 32 = 33.
        int sms_flag = 0;
        if (SendFlags.isCompressEnabled()) {
            sms_flag = 1;
        }
        if (reqid) {
            sms_flag |= 8;
        }
        if (AppConfig.getInstance().debugMode) {
            sms_flag |= 16;
        }
        if (gateway) {
            sms_flag |= 32;
        }
        // linkdIp becomes the task name, and linkInfo fills the task's report observer slot.
        return postRequest(new LbsGetPinCode(linkdIp, this.context, this, this.linkInfo, v, AppConfig.getInstance().appName, AppConfig.getInstance().appKey, phone, this.appConfig, flag, sms_flag, businessType));
    }

    @Override
    public boolean sendWithRetry(String linkdIp, long phone, int bindType, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.getPinAudioAuth for phone:" + phone);
        restartDisconnectTimeout();
        // Builds the same task as sendRawPacket, but with a fixed bitFlag of 5 and business type
        // 0; bindType fills the channel slot.
        return postRequest(new LbsGetPinCode(linkdIp, this.context, this, this.linkInfo, v, AppConfig.getInstance().appName, AppConfig.getInstance().appKey, phone, this.appConfig, bindType, 5, (byte) 0));
    }

    @Override
    public boolean sendSimple(String linkdIp, long phone, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.getUserBindStatus for phone:" + phone);
        restartDisconnectTimeout();
        return postRequest(new LbsGetUserBindStatus(linkdIp, this.context, this, this.appConfig, this.linkInfo, phone, AppConfig.getInstance().appId, v));
    }

    @Override
    public boolean sendWithFlag(String sid, long phone, int pinCode, boolean web, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.checkPin:" + phone + "->" + pinCode + ",businessType:" + 0);
        restartDisconnectTimeout();
        DepthReporter.getInstance().markPinCodeDepth(4);
        // flags starts at 1, becomes 3 when SendFlags.isAutoAck is set, and gains 32 for web. For
        // example, auto-ack plus web gives 3 | 32 = 35.
        int flags = 1;
        if (SendFlags.isAutoAck()) {
            flags = 3;
        }
        if (web) {
            flags |= 32;
        }
        return postRequest(new LbsCheckPinCode(sid, this.context, this, this.linkInfo, v, AppConfig.getInstance().appName, AppConfig.getInstance().appKey, phone, pinCode, flags));
    }

    @Override
    public boolean sendByName(String linkdIp, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.requestLinkdIp");
        restartDisconnectTimeout();
        // Without an available cookie, an LbsLoginTask is built from the stored uid, version and
        // cookie, with '\0' as the last argument. With a cookie, AppConfig's visitorSignature
        // picks the task: ActiveAccount when it equals one fixed package-name string,
        // LbsVisitorLogin otherwise.
        return this.appConfig.isCookieAvailable() ? "sg.bigo.live.android".equals(AppConfig.getInstance().visitorSignature) ? postRequest(new ActiveAccount(linkdIp, this.context, this, this.appConfig, this.linkInfo, v)) : postRequest(new LbsVisitorLogin(linkdIp, this.context, this, this.appConfig, this.linkInfo, v)) : postRequest(new LbsLoginTask(linkdIp, this.context, this, this.appConfig, this.linkInfo, v, this.appConfig.getUid(), this.appConfig.getVersion(), this.appConfig.getCookie(), '\0'));
    }

    @Override
    public boolean sendBinaryFlag(String linkdIp, long phone, byte[] password, boolean resetPassword, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.loginWithPin,phone:" + phone + ",isResetPasswd:" + resetPassword + ",businessType:" + 0);
        restartDisconnectTimeout();
        // resetPassword selects login type 7; otherwise the type is 5.
        int loginType = resetPassword ? 7 : 5;
        return postRequest(new LbsLoginTask(linkdIp, this.context, this, this.appConfig, this.linkInfo, v, loginType, String.valueOf(phone), password, (byte) 0));
    }

    @Override
    public boolean sendBinary(String linkdIp, long phone, byte[] password, String capability, int provisionMask, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.loginWithDeviceVerify");
        restartDisconnectTimeout();
        // Also login type 5, but this constructor takes capability, a short 2 and provisionMask
        // where sendBinaryFlag passes the trailing business-type byte.
        return postRequest(new LbsLoginTask(linkdIp, this.context, this, this.appConfig, this.linkInfo, v, 5, String.valueOf(phone), password, capability, (short) 2, provisionMask, null));
    }

    @Override
    public boolean sendNamed(String linkdIp, String phone, String password, BundleListener v) {
        LogDelegate.verbose("lorlator-net-lbs", "LbsManager.loginWithPassword:" + phone + ",businessType:" + 0);
        restartDisconnectTimeout();
        DepthReporter.getInstance().markLoginDepth(5);
        // Login type 2, with the password encoded by String.getBytes in the platform default
        // charset.
        return postRequest(new LbsLoginTask(linkdIp, this.context, this, this.appConfig, this.linkInfo, v, 2, phone, password.getBytes(), (byte) 0));
    }

    @Override
    public boolean sendSigned(String linkdIp, String salt, String hashedPassword, short businessType, int loginType, String extras, BundleListener v) {
        restartDisconnectTimeout();
        DepthReporter.getInstance().markLoginDepth(5);
        // Login type 1. salt sits where the other login calls put the phone string, and an empty
        // capability string is passed.
        return postRequest(new LbsLoginTask(linkdIp, this.context, this, this.appConfig, this.linkInfo, v, 1, salt, hashedPassword.getBytes(), "", businessType, loginType, extras));
    }

    @Override
    public boolean sendFullMessage(String linkdIp, long phone, String hashedPassword, String salt, boolean schema, String capability, String[] key, String[] value, String extras, BundleListener v) {
        LogDelegate.info("lorlator-net-lbs", "LbsManager.registerWithPinCode:" + phone + ",registerAgain:" + schema);
        restartDisconnectTimeout();
        HashMap<String, String> stringHashMap = new HashMap<>();
        // Keys and values are paired by index only when both arrays exist and have the same
        // length; otherwise the task gets an empty map. For example, two keys with one value send
        // no extras. A repeated key keeps its later value.
        if (!(key == null || value == null || key.length != value.length)) {
            for (int i = 0; i < key.length; i++) {
                stringHashMap.put(key[i], value[i]);
            }
        }
        return postRequest(new LbsRegisterUser(linkdIp, this.context, this, this.appConfig, this.linkInfo, phone, hashedPassword, salt, schema, v, capability, stringHashMap, extras));
    }

    @Override
    public boolean sendTagged(String linkdIp, String userName, int uid, long telNo, boolean reGenerate, BundleListener v) {
        // uid is masked so it logs as unsigned, e.g. -1 logs as 4294967295.
        LogDelegate.info("lorlator-net-lbs", "LbsManager.getPasswordSalt reGenerate:" + reGenerate + ",telNo:" + telNo + ", uid:" + (uid & 0xffffffffL) + ",userName:" + userName);
        restartDisconnectTimeout();
        // The device id is read when the task is built, whereas LbsGetUserBindStatus reads it when
        // sending.
        return postRequest(new LbsGetPasswdSalt(linkdIp, this.context, this, this.linkInfo, v, AppConfig.getInstance().appName, DeviceIdManager.getDeviceId(this.context), reGenerate, telNo, uid, userName));
    }

    @Override
    public boolean removeCallback(String linkdIp, BundleListener v) {
        LogDelegate.info("lorlator-net-lbs", "LbsManager.activeAccount");
        restartDisconnectTimeout();
        // No cookie check is made here, unlike sendByName; the visitorSignature comparison alone
        // picks ActiveAccount or ActivateVisitorAccount.
        return "sg.bigo.live.android".equals(AppConfig.getInstance().visitorSignature) ? postRequest(new ActiveAccount(linkdIp, this.context, this, this.appConfig, this.linkInfo, v)) : postRequest(new ActivateVisitorAccount(linkdIp, this.context, this, this.appConfig, this.linkInfo, v));
    }
}
