/*
 * Writes channel data into an APK file with ChannelWriter and reads it back. The share flow writes
 * a "task" channel whose extra map carries the robin id, and readRobinTag reads that id back from
 * the running app's own APK.
 */
package com.eldatia.share.share.apk;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.SignatureNotFoundException;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class WalleChannelUtil {

    /**
     * Returns false instead of throwing when the file cannot be written or has no signature the
     * writer can use; otherwise it returns true.
     */
    public static boolean writeChannel(File apkFile, String channel) {
        boolean result = true;
        try {
            ChannelWriter.put(apkFile, channel, null);
        } catch (IOException | SignatureNotFoundException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean writeTaskTag(File apkFile, String robinTag) {
        boolean result = true;
        try {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("robin", robinTag);
            ChannelWriter.put(apkFile, "task", extraInfo);
        } catch (IOException | SignatureNotFoundException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }


    public static String readRobinTag(Context appContext) {
        Map<String, String> extraInfo = WalleChannelReader.getChannelInfoMap(appContext);
        // A missing map, a missing key or an empty value all give null.
        String robinTag = extraInfo == null ? null : extraInfo.get("robin");
        if (TextUtils.isEmpty(robinTag)) {
            return null;
        }
        return robinTag;
    }
}
