/*
 * Static helpers around the file transfer SDK. They resolve the current user id from the session
 * or the config service and push it to the SDK, and also provide a shared file comparator and a
 * country code lookup from the telephony service.
 */
package com.eldatia.share.transfer.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.util.Comparator;

import sg.bigo.sdk.filetransfer.FileTransfer;

public final class TransferManager {
    public static Comparator<File> modifiedComparator = new FileModifiedComparator();
    private static volatile String currentTag = null;
    private static volatile boolean initialized = false;
    /**
     * The last uid pushed by updateUid; 0 means nothing has been pushed yet.
     */
    private static int uid = 0;
    private static String fileDirName = "file";
    private static String cacheDirName = "ft_cache";
    private static String tempDirName = "inter_tmp";

    public static void init() {
    }

    public static void release() {
    }

    /** Pushes the current uid to the file transfer SDK; returns false when it is already set. */
    public static boolean updateUid() {
        int currentUid = fetchUid();
        // If both the stored and current uid are 0, 0 is still pushed and true is returned, so a
        // zero uid is sent on every call.
        if (uid == 0 || uid != currentUid) {
            FileTransfer.setUID(currentUid);
            uid = currentUid;
            return true;
        }
        return false;
    }

    public static void applyUid() {
        int currentUid = fetchUid();
        // Unlike updateUid, this skips 0 and does not record the uid.
        if (currentUid != 0) {
            FileTransfer.setUID(currentUid);
        }
    }

    public static int fetchUid() {
        int uid = 0;
        try {
            uid = UserSession.getUid();
            // A session uid of 0 falls back to the uid from the config service proxy.
            if (uid == 0) {
                return ConfigServiceProxy.getUid();
            }
            return uid;
        } catch (YYServiceUnboundException e) {
            // If either lookup throws, the result is 0, because uid is still 0 at that point.
            return uid;
        }
    }

    public static String getCountryIso(Context context) {
        String countryIso = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA, where the network country code is
            // skipped. That case, a missing service and any thrown error all end as an empty
            // string.
            if (telephonyManager == null || telephonyManager.getPhoneType() == 2) {
                countryIso = null;
            } else {
                countryIso = telephonyManager.getNetworkCountryIso();
            }
        } catch (Throwable ignored) {
        }
        return countryIso == null ? "" : countryIso;
    }
}
