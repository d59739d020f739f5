/*
 * Keeps one process-wide profile of the signed-in user and stores it in the app's files directory
 * as "appuser.dat", an encrypted Java-serialized copy of the object itself. getInstance creates
 * the object once, and its constructor calls load at once: load reads the file, decrypts it,
 * deserializes a second instance and copies that instance's fields into this one. Only an instance
 * created with isServiceProcess true writes anything: save and clear only log otherwise, and load
 * deletes an unreadable file only in that case. The fields are public and reach disk only when
 * save runs.
 */
package com.eldatia.share.proto.config;

import android.content.Context;

import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.utils.Encryptor;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;

public class AppUserData implements Serializable {
    /**
     * Fresh instances start at this version, and clear resets configVersion to it; load passes the
     * literal 10, which matches it.
     */
    private static final int CONFIG_VERSION = 10;
    private static final String FILE_NAME = "appuser.dat";
    private static AppUserData sInstance = null;
    /**
     * Existing files deserialize only while this stays 2. A mismatch makes readObject throw
     * InvalidClassException, which load catches and logs, leaving the defaults in place.
     */
    private static final long serialVersionUID = 2;
    public String authInfo;
    public int authType;
    public String avatarDeck;
    public String big_album;
    public String bigUrl;
    public String bigoId;
    public String birthday;
    public int bindStatus = 0;
    public List<Company> companies;
    public int configVersion = CONFIG_VERSION;
    /**
     * Private but not transient, so it is still written by save and restored by copy.
     */
    private long curPhoneNo;
    public long curPhoneOnSvr;
    public String email;
    public String fbUidName;
    /**
     * Every UrlSwitch field defaults to "1". A loaded file overwrites these values, null included,
     * and clear sets them to null rather than back to "1".
     */
    public String fbUrlSwitch = "1";
    public String gender;
    public String hometown;
    public String instagramUidName;
    public String instagramUrlSwitch = "1";
    public String location;
    public String mCoverBigUrl;
    public String mCoverMidUrl;
    public String mCoverWebpUrl;
    public String mRegisterTime;
    /**
     * Transient, so a deserialized object has a null context; this is why load copies fields into
     * this instance instead of using the deserialized object.
     */
    private transient Context mContext;
    public List<String> medal;
    public String mid_album;
    public String middleUrl;
    /**
     * Fixed in the constructor and never serialized; it decides whether save, clear and load's
     * file deletion act at all.
     */
    private final transient boolean mIsServiceProcess;
    public String nickName;
    public long phoneNo;
    public String qqNickName;
    public List<School> schools;
    public String signature;
    public String small_album;
    public String twUidName;
    public String twUrlSwitch = "1";
    public String url;
    public int userLevel;
    public String userType;
    public String vkUidName;
    public String vkUrlSwitch = "1";
    public String webp_album;
    public String weiboNickName;
    public String weiboUidName;
    public String weiboUrlSwitch = "1";
    public String youtubeUidName;
    public String youtubeUrlSwitch = "1";
    public int yyUid;

    /**
     * Loading inside the constructor means the instance is already filled from disk before
     * getInstance publishes it.
     */
    private AppUserData(Context context, boolean isServiceProcess) {
        this.mContext = context;
        this.mIsServiceProcess = isServiceProcess;
        load();
    }

    /**
     * Only the first call's arguments matter; later calls return the same instance whatever
     * isServiceProcess they pass. The application context is stored rather than the caller's
     * context.
     */
    public static AppUserData getInstance(Context context, boolean isServiceProcess) {
        if (sInstance == null) {
            synchronized (AppUserData.class) {
                if (sInstance == null) {
                    sInstance = new AppUserData(context.getApplicationContext(), isServiceProcess);
                }
            }
        }
        return sInstance;
    }

    public long getCurPhone() {
        return this.curPhoneNo;
    }

    /**
     * Changes memory only; nothing is persisted until save is called.
     */
    public void updateCurPhone(long phone) {
        this.curPhoneNo = phone;
        Logger.error("lorlator-app", "## AppUserData cur phone updated(explicitly) to:" + this.curPhoneNo);
    }

    /**
     * Shallow copy: schools, companies and medal share list references with a, and the transient
     * context and process flag are left as they are.
     */
    private void copy(AppUserData a) {
        this.configVersion = a.configVersion;
        this.phoneNo = a.phoneNo;
        this.nickName = a.nickName;
        this.email = a.email;
        this.bindStatus = a.bindStatus;
        this.curPhoneNo = a.curPhoneNo;
        this.curPhoneOnSvr = a.curPhoneOnSvr;
        this.url = a.url;
        this.gender = a.gender;
        this.yyUid = a.yyUid;
        this.authType = a.authType;
        this.authInfo = a.authInfo;
        this.signature = a.signature;
        this.location = a.location;
        this.userLevel = a.userLevel;
        this.userType = a.userType;
        this.bigUrl = a.bigUrl;
        this.middleUrl = a.middleUrl;
        this.bigoId = a.bigoId;
        this.fbUidName = a.fbUidName;
        this.fbUrlSwitch = a.fbUrlSwitch;
        this.twUidName = a.twUidName;
        this.twUrlSwitch = a.twUrlSwitch;
        this.vkUidName = a.vkUidName;
        this.vkUrlSwitch = a.vkUrlSwitch;
        this.youtubeUidName = a.youtubeUidName;
        this.youtubeUrlSwitch = a.youtubeUrlSwitch;
        this.instagramUidName = a.instagramUidName;
        this.instagramUrlSwitch = a.instagramUrlSwitch;
        this.weiboUidName = a.weiboUidName;
        this.weiboUrlSwitch = a.weiboUrlSwitch;
        this.weiboNickName = a.weiboNickName;
        this.qqNickName = a.qqNickName;
        this.qqNickName = a.qqNickName;
        this.birthday = a.birthday;
        this.hometown = a.hometown;
        this.schools = a.schools;
        this.companies = a.companies;
        this.medal = a.medal;
        this.avatarDeck = a.avatarDeck;
        this.big_album = a.big_album;
        this.mid_album = a.mid_album;
        this.small_album = a.small_album;
        this.webp_album = a.webp_album;
        this.mCoverMidUrl = a.mCoverMidUrl;
        this.mCoverBigUrl = a.mCoverBigUrl;
        this.mCoverWebpUrl = a.mCoverWebpUrl;
        this.mRegisterTime = a.mRegisterTime;
    }

    /**
     * In the service process, every stored field is reset to zero or null and then saved, so the
     * file holds the cleared state. In any other process the object is left unchanged.
     */
    public void clear() {
        if (this.mIsServiceProcess) {
            this.configVersion = CONFIG_VERSION;
            this.phoneNo = 0;
            this.nickName = null;
            this.email = null;
            this.bindStatus = 0;
            this.curPhoneNo = 0;
            this.curPhoneOnSvr = 0;
            this.url = null;
            this.gender = null;
            this.yyUid = 0;
            this.authType = 0;
            this.authInfo = null;
            this.signature = null;
            this.location = null;
            this.userLevel = 0;
            this.userType = null;
            this.bigUrl = null;
            this.middleUrl = null;
            this.bigoId = null;
            this.fbUidName = null;
            this.fbUrlSwitch = null;
            this.twUidName = null;
            this.twUrlSwitch = null;
            this.vkUidName = null;
            this.vkUrlSwitch = null;
            this.youtubeUidName = null;
            this.youtubeUrlSwitch = null;
            this.instagramUidName = null;
            this.instagramUrlSwitch = null;
            this.weiboUidName = null;
            this.weiboUrlSwitch = null;
            this.weiboNickName = null;
            this.qqNickName = null;
            this.birthday = null;
            this.hometown = null;
            this.schools = null;
            this.companies = null;
            this.medal = null;
            this.avatarDeck = null;
            this.big_album = null;
            this.mid_album = null;
            this.small_album = null;
            this.webp_album = null;
            this.mCoverMidUrl = null;
            this.mCoverBigUrl = null;
            this.mCoverWebpUrl = null;
            this.mRegisterTime = null;
            save();
            return;
        }
        LogDelegate.info("lorlator-cookie", "AppUserData.clear not service process return");
    }

    /**
     * Lists only some fields; the youtube, instagram, weibo, qq, birthday, hometown, school,
     * company and cover fields are not included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[appUser phone:").append(this.phoneNo);
        sb.append(",nickName:").append(this.nickName);
        sb.append(",email:").append(this.email);
        sb.append(",bindStatus:").append(this.bindStatus);
        sb.append(",curPhoneNo:").append(this.curPhoneNo);
        sb.append(",curPhoneOnSvr:").append(this.curPhoneOnSvr);
        sb.append(",url").append(this.url);
        sb.append(",configVer:").append(this.configVersion);
        sb.append(",yyUid:").append(this.yyUid);
        sb.append(",authType:").append(this.authType);
        sb.append(",authInfo:").append(this.authInfo);
        sb.append(",signature:").append(this.signature);
        sb.append(",location:").append(this.location);
        sb.append(",userLevel:").append(this.userLevel);
        sb.append(",userType:").append(this.userType);
        sb.append(",bigUrl:").append(this.bigUrl);
        sb.append(",midUrl:").append(this.middleUrl);
        sb.append(",instatusId:").append(this.bigoId);
        sb.append(",fbUidName:").append(this.fbUidName);
        sb.append(",fbUrlSwitch:").append(this.fbUrlSwitch);
        sb.append(",twUidName:").append(this.twUidName);
        sb.append(",twUrlSwitch:").append(this.twUrlSwitch);
        sb.append(",vkUidName:").append(this.vkUidName);
        sb.append(",vkUrlSwitch:").append(this.vkUrlSwitch);
        sb.append(",medal:").append(this.medal);
        sb.append(",avatarDeck:").append(this.avatarDeck);
        sb.append(",big_album:").append(this.big_album);
        sb.append(",mid_album:").append(this.mid_album);
        sb.append(",small_album:").append(this.small_album);
        sb.append(",webp_album:").append(this.webp_album);
        sb.append(",register_time").append(this.mRegisterTime);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Synchronized on the instance, the same lock save uses, so a load and a save on this object
     * cannot interleave. If readFileLocked returns null, the method returns and the fields keep
     * their defaults.
     */
    private synchronized void load() {
        ObjectInputStream ois = null;
        try {
            byte[] data = DeviceInfoUtils.readFileLocked(new File(this.mContext.getFilesDir(), FILE_NAME), this.mIsServiceProcess);
            if (data == null) {
                return;
            }
            byte[] decryptedText = Encryptor.decrypt(this.mContext, data);
            if (decryptedText == null) {
                Logger.error("lorlator-svc", "## AppUserData data decrypt failed, remove.");
                // The file is removed only by the service process, which is also the only one that
                // writes it.
                if (this.mIsServiceProcess) {
                    this.mContext.deleteFile(FILE_NAME);
                }
                return;
            }
            ois = new ObjectInputStream(new ByteArrayInputStream(decryptedText));
            // Deserialization does not run this class's constructor, so building the second
            // instance does not trigger another load or take another context.
            AppUserData a = (AppUserData) ois.readObject();
            copy(a);
            if (a != null) {
                // Only configVersion changes for any stored version other than 10. For example, a
                // file saved at version 9 gives doUpgrade(9, 10); no branch matches 10, so
                // configVersion becomes 10. A version-10 file causes no change.
                doUpgrade(a.configVersion, 10);
            }
        } catch (Exception e) {
            Logger.warnWithThrowable("lorlator-svc", "AppUserData load failed", e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Logger.warnWithThrowable("lorlator-svc", "close AppUserData input stream failed", e);
                }
            }
        }
    }

    /**
     * Serializes this whole object, skipping the transient context and process flag, encrypts the
     * bytes and writes them to the path load reads. Outside the service process it only logs.
     */
    public synchronized void save() {
        if (this.mIsServiceProcess) {
            ObjectOutputStream oos = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(this);
                oos.flush();
                // Encryption runs on the complete serialized byte array; the flush just above
                // ensures the stream's buffered bytes are in baos first.
                byte[] encryptedBytes = Encryptor.encrypt(baos.toByteArray());
                // When encryption fails, the method returns before writing, so the file on disk is
                // not touched.
                if (encryptedBytes == null) {
                    Logger.error("lorlator-svc", "## app user data encrypt failed.");
                    return;
                }
                DeviceInfoUtils.writeFileLocked(new File(this.mContext.getFilesDir(), FILE_NAME), encryptedBytes);
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-svc", "AppUserData save failed", e);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        Logger.warnWithThrowable("lorlator-svc", "close AppUserData output stream failed", e);
                    }
                }
            }
        } else {
            LogDelegate.info("lorlator-cookie", "AppUserData.save not service process return");
        }
    }

    /**
     * Clears a group of fields chosen by newVer and then records newVer; when the two versions are
     * equal, nothing changes. For example, doUpgrade(6, 7) nulls the three album URLs and sets
     * configVersion to 7.
     */
    private void doUpgrade(int oldVer, int newVer) {
        if (oldVer != newVer) {
            if (newVer == 5) {
                this.yyUid = 0;
                this.authType = 0;
                this.authInfo = null;
                this.signature = null;
                this.location = null;
                this.userLevel = 0;
                this.userType = null;
                this.bigUrl = null;
            }
            if (newVer == 6) {
                this.bigoId = null;
            }
            if (newVer == 7) {
                this.big_album = null;
                this.mid_album = null;
                this.small_album = null;
            }
            if (newVer == 8) {
                this.mCoverMidUrl = null;
                this.mCoverBigUrl = null;
            }
            if (newVer == 9) {
                this.mRegisterTime = null;
            }
            this.configVersion = newVer;
        }
    }
}
