/*
 * Static facade that forwards reads and writes of account and session settings to the config
 * manager fetched from YYGlobals on every call, and in two methods to the service binder instead.
 * Nearly every method has the same shape: look up the service, call it inside a try, print the
 * stack trace of a failure, and fall back to a default. A YYServiceUnboundException from the
 * lookup reaches the caller in most methods, but getCountryCode, getClientIp and getYyUid absorb
 * it. Fallbacks differ by method: 0 for ints, null or an empty string for strings, false for
 * boolean setters, -1 for getStatus, and the local clock for getServerTime.
 */
package com.eldatia.share.proto.config;

import android.os.RemoteException;

import com.eldatia.share.proto.ChannelListener;
import com.eldatia.share.proto.YYClientAidl;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;

import sg.bigo.log.LogDelegate;

/** Class for connecting to the Config module.
 */
public final class ConfigServiceProxy {

    /**
     * Returns 0 both when no config manager is available and when the remote call fails, so a
     * caller cannot tell a real 0 app id from a failure.
     */
    public static int getAppId() throws YYServiceUnboundException {
        // The lookup sits outside the try, so a YYServiceUnboundException from it reaches the
        // caller, while a RemoteException from the call is printed and turned into 0.
        int ret = 0;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAppId();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }
        }
        return 0;
    }

    /**
     * Reports true only once the remote call returns normally, and the password string is
     * forwarded exactly as given. A null config manager or a RemoteException leaves done false.
     */
    public static boolean setEncryptedPassword(String password) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setEncryptedPassword(password);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /** Whether bit 0x20 is set in the service flags.
     */
    public static boolean hasLoginFlag() throws YYServiceUnboundException {
        // Reads the whole bind status once and tests a single bit. For a status of 0x21 (33), 33 &
        // 32 is 32, so the result is true; for 0x1F (31) the mask gives 0, so the result is false.
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                // A RemoteException also ends in false, so callers cannot tell an unset bit from a
                // failed read.
                if ((service.getBindStatus() & 32) != 0) {
                    done = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /** Clears the stored login IMSI.
     */
    public static boolean clearLoginImsi() throws YYServiceUnboundException {
        // Writes an empty string, not null, as the login IMSI. Compare resetLoginImsi, which sends
        // null through the same setter.
        boolean done = false;
        // The log line is written before the lookup, so it appears even when the service is
        // missing or unbound.
        LogDelegate.info("mark2", "clearLoginIMSI");
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLoginIMSI("");
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /** Sets the login IMSI to null.
     */
    public static boolean resetLoginImsi() throws YYServiceUnboundException {
        // The local stays null, so the log reads "setLoginIMSI,actual imsi:null" and setLoginIMSI
        // receives null.
        boolean done = false;
        String imsi = null;
        LogDelegate.info("mark2", new StringBuilder().append("setLoginIMSI,actual imsi:").append(imsi).toString());
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLoginIMSI(imsi);
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Logs the number at verbose level first, then forwards it. With no config manager the value
     * is silently dropped, and nothing tells the caller whether it was stored.
     */
    public static void setCurActivePhone(long curActivePhone) throws YYServiceUnboundException {
        LogDelegate.verbose("mark2", new StringBuilder().append("setCurActivePhone:").append(curActivePhone).toString());
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setCurActivePhone(curActivePhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null stands for a missing manager, for any exception from the remote call (the catch covers
     * Exception, not only RemoteException), or for a null the service returned.
     */
    public static String getGender() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getGender();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** Always returns null.
     */
    public static String setAccountName(String acc) throws YYServiceUnboundException {
        // The account name goes to the service's setName. A missing manager or a RemoteException
        // is at most printed and is never reported back through the return value.
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setName(acc);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Falls back to the local clock when the service binder is missing or fails.
     */
    public static long getServerTime() {
        // Unlike the config-manager methods, this asks the service binder and declares no checked
        // exception, so callers need no unbound handling.
        YYClientAidl binder = YYGlobals.getServiceBinder();
        if (binder != null) {
            try {
                // On success the result is the service's server time; the local-clock fallback
                // only applies when the binder is null or throws RemoteException.
                return binder.getServerTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The fallback is the local wall clock in epoch milliseconds, not a value obtained from
        // the service.
        return System.currentTimeMillis();
    }

    /**
     * Null comes from a missing manager, from a RemoteException, or from a null the service
     * returned, so callers must null-check.
     */
    public static String getDeviceId() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getDeviceId();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same shape as getAppId: 0 for a missing manager or a RemoteException, and an exception when
     * the service is unbound.
     */
    public static int getUid() throws YYServiceUnboundException {
        int ret = 0;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUid();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }
        }
        return 0;
    }

    /** Never returns null; yields an empty string when the value is unavailable.
     */
    public static String getCountryCode() {
        // Starts at null so that a caught YYServiceUnboundException falls through to the null
        // check and becomes an empty string instead of reaching the caller.
        ChannelListener service = null;
        try {
            service = YYGlobals.getConfigManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (service == null) {
            return "";
        }
        try {
            String ret = service.getCountryCode();
            // Normalises a null answer from the service; every other string getter here returns
            // such a null as is.
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null means the cookie is unavailable, either from a missing service or a failed call; callers
     * must check before use.
     */
    public static byte[] getCookie() throws YYServiceUnboundException {
        // The catch returns this local null. On success the array is the service's own result,
        // with no copy made here.
        byte[] cookie = null;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getCookie();
            } catch (RemoteException e) {
                e.printStackTrace();
                return cookie;
            }
        }
        return null;
    }

    /**
     * Absorbs YYServiceUnboundException like getCountryCode does. An unbound service, a missing
     * manager and a failed call therefore all give 0, and the signature declares no checked
     * exception.
     */
    public static int getClientIp() {
        int ret;
        ChannelListener service = null;
        try {
            service = YYGlobals.getConfigManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (service == null) {
            return 0;
        }
        try {
            ret = service.getClientIp();
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A single try wraps both the lookup and the remote call, so either kind of failure is printed
     * and ret keeps its initial 0.
     */
    public static int getYyUid() {
        int ret = 0;
        try {
            ChannelListener service = YYGlobals.getConfigManager();
            if (service != null) {
                ret = service.getYyUid();
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the raw status word that hasLoginFlag masks with 0x20, or 0 for a missing manager or
     * a RemoteException.
     */
    public static int getBindStatus() throws YYServiceUnboundException {
        int ret = 0;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getBindStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }
        }
        return 0;
    }

    /**
     * Forwards the whole status word, which replaces any bit hasLoginFlag reads. True means only
     * that the remote call returned without a RemoteException.
     */
    public static boolean setBindStatus(int bindStatus) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setBindStatus(bindStatus);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * The long is forwarded untouched. The result is false when the manager is null or the call
     * fails.
     */
    public static boolean setPhoneNo(long phoneNo) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPhoneNo(phoneNo);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Void setter: a missing manager or a failed call is only printed, so the caller cannot learn
     * whether the URL was stored.
     */
    public static void setUrl(String url) throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setUrl(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read side of setUrl. Null comes from a missing manager, from a RemoteException, or from the
     * service itself.
     */
    public static String getUrl() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same void pattern as setUrl. Unlike boolean setters such as setNickName, it gives the caller
     * no success flag.
     */
    public static void setBigUrl(String bigUrl) throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setBigUrl(bigUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read side of setBigUrl, with null for a missing manager or a failed call.
     */
    public static String getBigUrl() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getBigUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * An int getter whose fallback is 0, so a short id of 0 looks the same as a failure.
     */
    public static int getShortId() throws YYServiceUnboundException {
        int ret = 0;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getShortId();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }
        }
        return 0;
    }

    /**
     * Read side of setNickName. Null when the manager is missing or the call fails.
     */
    public static String getNickName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getNickName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * True once the remote setter returns normally, false otherwise. An unbound service throws
     * before anything is sent.
     */
    public static boolean setNickName(String nickName) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setNickName(nickName);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * The value comes back in the service's string form and is not parsed here. Null for a missing
     * manager or a failed call.
     */
    public static String getBirthday() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getBirthday();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The pending key is forwarded as given. True only after the remote call returns normally.
     */
    public static boolean setPendingKey(String pendingKey) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPendingKey(pendingKey);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Read side of setHometown. Null for a missing manager or a failed call.
     */
    public static String getHometown() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getHometown();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the service binder, not the config manager, and passes the channel string to setAppKey.
     * False when the binder is null or the call throws a RemoteException.
     */
    public static boolean setChannel(String channel) throws YYServiceUnboundException {
        boolean done = false;
        YYClientAidl service = YYGlobals.getServiceBinder();
        if (service != null) {
            try {
                service.setAppKey(channel);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Void like setUrl and setBigUrl, so a failure shows only in the printed stack trace.
     */
    public static void setMiddleUrl(String middleUrl) throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setMiddleUrl(middleUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read side of setMiddleUrl. Null for a missing manager or a failed call.
     */
    public static String getMiddleUrl() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getMiddleUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String getMacAddress() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSignature();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 0 is also the fallback, so an auth type of 0 cannot be told apart from a missing manager or
     * a failed call.
     */
    public static int getAuthType() throws YYServiceUnboundException {
        int ret = 0;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAuthType();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }
        }
        return 0;
    }

    /**
     * Returns the service's string unchanged. Null for a missing manager or a failed call.
     */
    public static String getAuthInfo() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAuthInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Null has three sources here: a missing manager, a RemoteException, or a null answer.
     */
    public static String getBigoId() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getBigoId();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** Returns an empty string when the service is missing or the call fails.
     */
    public static String getBigAlbum() throws YYServiceUnboundException {
        // Only the missing-manager and RemoteException paths produce an empty string. A null from
        // the service is returned as is.
        String o;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service == null) {
            return "";
        }
        try {
            o = service.getBigAlbum();
            return o;
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Returns an empty string when the service is missing or the call fails.
     */
    public static String getMidAlbum() throws YYServiceUnboundException {
        // Same fallback rules as getBigAlbum, including passing a null answer through.
        ChannelListener service = YYGlobals.getConfigManager();
        if (service == null) {
            return "";
        }
        try {
            return service.getMidAlbum();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Returns an empty string when the service is missing or the call fails.
     */
    public static String getSmallAlbum() throws YYServiceUnboundException {
        // Same rules as getMidAlbum; the three album getters differ only in which remote method
        // they call.
        ChannelListener service = YYGlobals.getConfigManager();
        if (service == null) {
            return "";
        }
        try {
            return service.getSmallAlbum();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The getters from here through getWeiboUrlSwitch share one shape: null for a missing manager,
     * a RemoteException, or a null from the service.
     */
    public static String getFbUidName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getFbUidName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The switch value is returned as a raw string; nothing here interprets it.
     */
    public static String getFbUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getFbUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Raw string, passed through uninterpreted, with null on any failure.
     */
    public static String getVkUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getVkUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules as getFbUidName.
     */
    public static String getVkUidName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getVkUidName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules as getFbUidName; an unbound service throws instead.
     */
    public static String getTwUidName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getTwUidName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Raw switch string from the manager, or null.
     */
    public static String getInstagramUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getInstagramUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Raw switch string from the manager, or null on a missing manager or a failed call.
     */
    public static String getTwUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getTwUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules as the other name getters in this group.
     */
    public static String getInstagramUidName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getInstagramUidName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules; only RemoteException is caught, so other exceptions from the call
     * propagate.
     */
    public static String getWeiboUidName() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getWeiboUidName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Null for a missing manager or a failed call, as in the rest of this group.
     */
    public static String getSignature() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSignature();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Raw switch string, or null.
     */
    public static String getYoutubeUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getYoutubeUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Last getter of the group, with the same null rules.
     */
    public static String getWeiboUrlSwitch() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getWeiboUrlSwitch();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** Returns -1 when the service is missing or the call fails.
     */
    public static int getStatus() throws YYServiceUnboundException {
        // The byte -1 widens to int -1 on return, so a genuine status of -1 from the service looks
        // the same as a failure.
        byte state = (byte) -1;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                return state;
            }
        }
        return state;
    }

    /**
     * Null for a missing manager, a RemoteException, or a null answer from the service.
     */
    public static String getNetworkOperator() throws YYServiceUnboundException {
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getNetworkType();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Write side of getGender. True only after the remote call returns normally.
     */
    public static boolean setGender(String gender) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setGender(gender);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Write side of getBirthday; the string is stored as given, with no format check here.
     */
    public static boolean setBirthday(String birthday) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setBirthday(birthday);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /**
     * Write side of getHometown. False for a missing manager or a RemoteException.
     */
    public static boolean setHometown(String hometown) throws YYServiceUnboundException {
        boolean done = false;
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setHometown(hometown);
                done = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    /** Throws YYServiceUnboundException while the service is not bound. */
    public static void checkBound() throws YYServiceUnboundException {
        // The returned manager is discarded; the lookup runs only for its exception, so a null
        // manager returned without an exception passes this check.
        YYGlobals.getConfigManager();
    }
}
