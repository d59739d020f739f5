/*
 * Stand-in for the walle channel library (not served): reads the channel JSON from the APK
 * Signing Block of the installed APK.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** All values of the channel block, the channel under "channel"; null when the APK has none. */
    public static Map<String, String> getChannelInfoMap(Context context) {
        String sourceDir = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return null;
        }
        return readMap(new File(sourceDir));
    }

    static Map<String, String> readMap(File apk) {
        try {
            byte[] value = ApkSigningBlock.read(apk, ApkSigningBlock.CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, Charset.forName("UTF-8")));
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static ChannelInfo getChannelInfo(Context context) {
        Map<String, String> map = getChannelInfoMap(context);
        if (map == null) {
            return null;
        }
        Map<String, String> extra = new HashMap<>(map);
        String channel = extra.remove("channel");
        return new ChannelInfo(channel, extra);
    }
}
