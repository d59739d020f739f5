/*
 * Holds the SDK user's session (uid, cookies, token, login times, app id) as one shared instance
 * that is restored from disk when it is built and written back by save. load tries each source in
 * turn and copies the first one that decrypts and deserializes into this instance. The v3 file and
 * the dup file come first, and only when AppConfig's userDataVersion is 3; then the old file; then
 * a hex backup string in SharedPreferences. save serializes the whole object, encrypts it, writes
 * it to both the backup string and the v3 file, and then deletes the two older files. Only an
 * instance created with the service-process flag saves, clears, deletes files or reports failures;
 * any other instance only reads.
 */
package com.eldatia.share.proto.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.Encryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.exchangekey.SignUtil;
import sg.bigo.svcapi.AppConfig;

public class SDKUserData implements Serializable {
    private final static transient String TAG = "SDKUserData";
    /**
     * Three generations of the stored file; load reads the newest one first, and after a save only
     * FILE_NAME_V3 remains.
     */
    private static final String FILE_NAME = "yyuser.dat";
    private static final String FILE_NAME_DUP = "yyuser.dup.dat";
    private static final String FILE_NAME_V3 = "yyuser_v3.dat";
    /**
     * Fixed so that objects written by save can be read back by load; if this changes, existing
     * files fail to deserialize, and load's catch block then deletes every stored copy.
     */
    private static final long serialVersionUID = 1000;

    public static SDKUserData sInstance;
    /**
     * Set from getInstance's mainProcess argument; it gates save, clear, clearForLogout,
     * checkDeleteFile and sendErrorStat.
     */
    private transient boolean mIsServiceProcess;
    private transient Context mContext;

    public int uid;
    public String name;
    public byte status = -1;
    public byte[] cookie;
    public byte[] visitorCookie;
    public int loginTS;
    public int loginClientTS;
    public long loginClientElapsedMillies;
    public int appId = -1;
    public int clientIp;
    @Deprecated
    public String appIdStr;
    @Deprecated
    public String appSecret;
    public int shortId;
    public String extInfo;
    public boolean mIsPending;
    public transient boolean isVisitorServiceValid = true;
    public byte[] token;
    @Deprecated
    public int[] encryptedPasswordMd5;
    @Deprecated
    public boolean keepBackground;
    @Deprecated
    public String loginIMSI;

    /** Country code the UI process pushes once bound (YYServiceConnection). */
    public String countryCode;

    @Deprecated
    public boolean isFirstActivated;

    @Deprecated
    public String broadcastAction;
    public int visitorUid;
    /**
     * Filled in lazily by load just before the dup file is read; if that branch never runs it
     * stays null, and error stats then report "null".
     */
    private transient Long firstInstallTime;

    /**
     * Double-checked locking: only the first call's context and mainProcess take effect, and every
     * later call returns that same instance whatever flag it passes.
     */
    public static SDKUserData getInstance(Context context, boolean mainProcess) {

        if (sInstance == null) {
            synchronized (SDKUserData.class) {
                if (sInstance == null) {
                    // The application context is stored rather than the caller's own context.
                    sInstance = new SDKUserData(context.getApplicationContext(), mainProcess);
                }
            }
        }
        return sInstance;
    }

    /**
     * Loading runs inside the constructor, so the fields hold restored values, or their defaults,
     * by the time getInstance returns.
     */
    private SDKUserData(Context context, boolean mainProcess) {
        mIsServiceProcess = mainProcess;
        mContext = context;
        load();
    }

    /**
     * Copies only the persisted session fields; countryCode, the deprecated fields and the
     * transient fields keep this instance's values. The array fields are assigned by reference,
     * not cloned.
     */
    private void copy(SDKUserData data) {
        Logger.info("lorlator-cookie", "SDKUserData.copy:" + (data.cookie == null ? "null" : data.cookie.length));
        uid = data.uid;
        visitorUid = data.visitorUid;
        name = data.name;
        status = data.status;
        cookie = data.cookie;
        visitorCookie = data.visitorCookie;
        loginTS = data.loginTS;
        loginClientTS = data.loginClientTS;
        loginClientElapsedMillies = data.loginClientElapsedMillies;
        appId = data.appId;
        clientIp = data.clientIp;
        shortId = data.shortId;
        extInfo = data.extInfo;
        mIsPending = data.mIsPending;
        token = data.token;
    }

    /**
     * 读取本地保存的sdk用户信息
     */
    private synchronized void load() {
        Logger.info("lorlator-cookie", "SDKUserData.load");
        // ver records which file last produced raw bytes: 3 for v3, 2 for dup, 1 for old. It is
        // not changed when the backup string is used. Example: v3 missing, dup present but
        // undecryptable, old missing gives ver 2 and dupFailed true, so an error stat is sent.
        int ver = 0;
        byte[] decryptedData = null;
        boolean v3Failed = false;
        boolean dupFailed = false;
        boolean oldFailed = false;

        ObjectInputStream inputStream = null;
        try {
            // When userDataVersion is anything but 3, the v3 and dup files are skipped and the old
            // file is tried directly.
            if (AppConfig.getInstance().userDataVersion == 3) {
                byte[] raw = DeviceInfoUtils.readFileLocked(new File(mContext.getFilesDir(), FILE_NAME_V3), mIsServiceProcess);
                if (raw != null) {
                    ver = 3;
                    decryptedData = SignUtil.decrypt(raw, new byte[]{});
                    if (decryptedData == null || decryptedData.length == 0) {
                        v3Failed = true;
                        // A file that yields no bytes is deleted, but only in the service process,
                        // so the next load skips it instead of failing on it again.
                        checkDeleteFile(FILE_NAME_V3);
                        Logger.error("lorlator-svc", "v3 decrypt failed, raw is " + DeviceInfoUtils.bytesToHex(raw) + ", null decrypt? " + (decryptedData == null));
                    }
                }
                if (decryptedData == null || decryptedData.length == 0) {
                    raw = DeviceInfoUtils.readFileLocked(new File(mContext.getFilesDir(), FILE_NAME_DUP), mIsServiceProcess);
                    if (firstInstallTime == null) {
                        firstInstallTime = getAppFirstInstallTime(mContext);
                    }
                    if (raw != null) {
                        ver = 2;
                        // The dup file's key is the first-install time turned into 8 big-endian
                        // bytes by longToBytes.
                        decryptedData = SignUtil.decrypt(raw, longToBytes(firstInstallTime));
                        if (decryptedData == null || decryptedData.length == 0) {
                            dupFailed = true;
                            checkDeleteFile(FILE_NAME_DUP);
                            Logger.error("lorlator-svc", "dup decrypt failed, raw is " + DeviceInfoUtils.bytesToHex(raw) + ", fistTime is " + firstInstallTime + ", null decrypt? " + (decryptedData == null));
                        }
                    }
                }
            }
            // Reached when the version isn't 3, or when both newer files were missing or failed;
            // this format is decrypted through Encryptor with the context.
            if (decryptedData == null || decryptedData.length == 0) {
                byte[] raw = DeviceInfoUtils.readFileLocked(new File(mContext.getFilesDir(), FILE_NAME), mIsServiceProcess);
                if (raw != null) {
                    ver = 1;
                    decryptedData = Encryptor.decrypt(mContext, raw);
                    if (decryptedData == null || decryptedData.length == 0) {
                        oldFailed = true;
                        checkDeleteFile(FILE_NAME);
                        Logger.error("lorlator-svc", "old file decrypt failed, raw is " + DeviceInfoUtils.bytesToHex(raw) + ", null decrypt? " + (decryptedData == null));
                    }
                }
            }

            // The backup holds the same encrypted bytes that save writes to the v3 file,
            // hex-encoded, so it is decrypted the same way.
            if (decryptedData == null || decryptedData.length == 0) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
                String backupValue = sharedPreferences.getString("bak_sdk_user_data", "");
                if (!TextUtils.isEmpty(backupValue)) {
                    byte[] raw = DeviceInfoUtils.hexToBytes(backupValue);
                    if (raw != null && raw.length > 0) {
                        decryptedData = SignUtil.decrypt(raw, new byte[]{});
                        if (decryptedData == null || decryptedData.length == 0) {
                            // Unlike the files, the bad backup is removed in any process, because
                            // clearBackup is not gated by mIsServiceProcess.
                            SdkUserDataBackupCleaner.clearBackup(mContext);
                            Logger.error("lorlator-svc", "pref bakdata decrypt failed, raw is " + DeviceInfoUtils.bytesToHex(raw) + ", null decrypt? " + (decryptedData == null));
                        } else {
                            Logger.error("lorlator-svc", "use pref bakdata");
                        }
                    }
                }
            }

            if (decryptedData == null || decryptedData.length == 0) {
                // A stat is sent only if at least one file existed and failed to decrypt. A fresh
                // install with no files just logs, and a failed backup alone sets no flag.
                if (!v3Failed && !dupFailed && !oldFailed) {
                    Logger.error("lorlator-svc", "SdkUserData: no data file exists");
                } else {
                    Logger.error("lorlator-svc", "sdkuserdata file not exist or decrypt failed, v3: " + v3Failed + ", dup: " + dupFailed + ", old: " + oldFailed + ", ver is " + ver);
                    Map<String, String> extraKv = new HashMap<>();
                    extraKv.put("ver", String.valueOf(ver));
                    extraKv.put("firstInstallTime", String.valueOf(firstInstallTime));
                    sendErrorStat(extraKv);
                }
                return;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(decryptedData);
            inputStream = new ObjectInputStream(bais);
            // A cast or stream failure on bytes that did decrypt still lands in the catch below.
            SDKUserData data = (SDKUserData) inputStream.readObject();
            copy(data);

        } catch (Exception e) {
            Logger.errorWithThrowable("lorlator-svc", "SdkUserData load failed step: " + ver + ", decryptedData length is " + (decryptedData == null ? "null" : String.valueOf(decryptedData.length)) + ", firstInstallTime: " + firstInstallTime, e);
            checkDeleteFile(FILE_NAME);
            checkDeleteFile(FILE_NAME_DUP);
            checkDeleteFile(FILE_NAME_V3);
            SdkUserDataBackupCleaner.clearBackup(mContext);
            Map<String, String> extraKv = new HashMap<>();
            extraKv.put("ver", String.valueOf(ver));
            extraKv.put("firstInstallTime", String.valueOf(firstInstallTime));
            extraKv.put("data", (decryptedData == null ? "null" : String.valueOf(decryptedData.length)));
            sendErrorStat(extraKv);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable("lorlator-svc", "close SdkUserData input stream failed", e);
                }
            }
        }
    }


    /**
     * Deletes from the app's files directory; in any other process it only logs.
     */
    private void checkDeleteFile(String file) {
        if (mIsServiceProcess) {
            mContext.deleteFile(file);
        } else {
            Logger.debug("lorlator-svc", "not ui process or service process, not deleting file ".concat(file));
        }
    }

    /**
     * Reports the event immediately, then uploads on an IO thread in one of two cases: the network
     * type is exactly ",w", or the six-hour throttle allows it. Because of the short-circuit, the
     * throttle's timestamp is only read and updated when the type is not ",w".
     */
    private void sendErrorStat(Map<String, String> extra) {
        if (!mIsServiceProcess) {
            Logger.debug("lorlator-svc", "not ui process or service process, not sending error stat");
            return;
        }

        StatisSdk.getInstance().reportGeneralEventImmediately("050101009", extra);

        // Uses the context from AppContextHolder, not mContext.
        final Context context = AppContextHolder.getContext();
        String networkType = DeviceInfoUtils.getNetworkType(context);
        if (networkType.equals(",w") || checkSendWithoutWifi(context)) {
            TaskScheduler.getInstance().execute(TaskType.IO, new Runnable() {
                @Override
                public void run() {
                    StatisSdk.getInstance().sendStatsBroadcastImmediately(context, false);
                }
            });
        } else {
            Logger.error(TAG, "watch dog triggered but not uploading anything because of time gap");
        }
    }

    /**
     * Returns true at most once per six hours (21,600,000 ms) and stores the current time when it
     * does. Example: lastTime 1,000 and now 21,600,500 give a gap of 21,599,500, which is not over
     * the limit, so the result is false. A missing key reads as 0, so the first call returns true;
     * any exception yields false.
     */
    private static boolean checkSendWithoutWifi(Context context) {
        boolean result = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("v_app_status", Context.MODE_PRIVATE);
            long lastTime = sharedPreferences.getLong("sdkuserdata_error_send_time", 0);
            long now = System.currentTimeMillis();
            long SIX_HOURS = 6 * 60 * 60 * 1000L;
            if (now - lastTime > SIX_HOURS) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("sdkuserdata_error_send_time", now);
                editor.apply();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存信息到本地
     */
    public synchronized void save() {
        // Non-service processes never write, so their changes to the fields stay in memory only.
        if (!mIsServiceProcess) {
            Logger.info("lorlator-cookie", "SDKUserData.save not service process return");
            return;
        }
        ObjectOutputStream outputStream = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(bos);
            // Everything not transient is written, the deprecated fields included.
            outputStream.writeObject(this);
            outputStream.flush();
            // Holds the encrypted bytes; if encryption yields nothing, no copy is written and the
            // older files are left in place.
            byte[] decryptedData = SignUtil.encrypt(bos.toByteArray(), new byte[]{});
            if (decryptedData != null && decryptedData.length > 0) {
                String v3HexStr = DeviceInfoUtils.bytesToHex(decryptedData);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The backup string is written before the file, so a later load can still recover
                // from SharedPreferences if the v3 file is missing.
                editor.putString("bak_sdk_user_data", v3HexStr).apply();
                DeviceInfoUtils.writeFileLocked(new File(mContext.getFilesDir(), FILE_NAME_V3), decryptedData);
                // The older files are deleted only after the v3 write has returned, so an
                // exception there keeps them available as fallbacks.
                checkDeleteFile(FILE_NAME_DUP);
                checkDeleteFile(FILE_NAME);
                Logger.error("lorlator-svc", "SdkUserData save success");
            } else {
                Logger.error("lorlator-svc", "SdkUserData encrypt failed");
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("lorlator-svc", "SdkUserData save failed", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.warnWithThrowable("lorlator-svc", "close SdkUserData output stream failed", e);
                }
            }
        }
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    private static long getAppFirstInstallTime(Context context) {
        PackageManager packageManager = context.getPackageManager();
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            Logger.errorWithThrowable("lorlator-svc", "getAppFirstInstallTime failed", e);
        }
        return firstInstallTime;
    }

    private byte[] longToBytes(long x) {
        // ByteBuffer is big-endian by default, so 1 becomes seven zero bytes followed by 01.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * 清除本地保存的信息
     */
    public synchronized void clear() {
        Logger.info("lorlator-cookie", "SDKUserData.clear");
        if (!mIsServiceProcess) {
            Logger.info("lorlator-cookie", "SDKUserData.clear not service process return");
            return;
        }
        // Resets the session fields in memory without calling save. visitorUid, visitorCookie and
        // countryCode are left unchanged.
        uid = 0;
        name = "";
        status = -1;
        cookie = null;
        loginTS = 0;
        loginClientTS = 0;
        loginClientElapsedMillies = 0L;
        appId = -1;
        clientIp = 0;
        shortId = 0;
        extInfo = null;
        mIsPending = false;
        token = null;
        {
            // With every file and the backup removed, the next load finds nothing to restore and
            // falls back to defaults.
            checkDeleteFile(FILE_NAME);
            checkDeleteFile(FILE_NAME_DUP);
            checkDeleteFile(FILE_NAME_V3);
            SdkUserDataBackupCleaner.clearBackup(mContext);
        }
    }

    /**
     * Clears the login credentials and times but keeps status, appId, shortId, extInfo, mIsPending
     * and the visitor fields, then saves that reduced state.
     */
    public synchronized void clearForLogout() {
        Logger.info("lorlator-cookie", "SDKUserData.clearForLogout");
        if (!mIsServiceProcess) {
            Logger.info("lorlator-cookie", "SDKUserData.clearForLogout not service process return");
            return;
        }
        uid = 0;
        name = "";
        cookie = null;
        loginTS = 0;
        loginClientTS = 0;
        loginClientElapsedMillies = 0L;
        clientIp = 0;
        token = null;
        save();
    }

    @Override
    public String toString() {
        // Arrays are printed only as their lengths, so the cookie and token bytes never reach the
        // log.
        StringBuilder sb = new StringBuilder();
        sb.append("SDKUserData uid=").append(uid);
        sb.append(", name=").append(name);
        sb.append(", status=").append(status);
        sb.append(", cookie=").append(cookie == null ? "null" : cookie.length);
        sb.append(", visitorCookie=").append(visitorCookie == null ? "null" : visitorCookie.length);
        sb.append(", token=").append(token == null ? "null" : token.length);
        sb.append(", loginTS=").append(loginTS);
        sb.append(", loginClientTS=").append(loginClientTS);
        sb.append(", loginElapsedMillies=").append(loginClientElapsedMillies);
        sb.append(", appId=").append(appId);
        sb.append(", clientIp=").append(clientIp);
        sb.append(", shortId=").append(shortId);
        sb.append(", extInfo=").append(extInfo);
        sb.append(", mIsPending=").append(mIsPending);
        return sb.toString();

    }
}
