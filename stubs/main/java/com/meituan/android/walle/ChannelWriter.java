/*
 * Stand-in for the walle channel library (not served): writes the channel and extra values as
 * JSON into the APK Signing Block of an APK file.
 */
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class ChannelWriter {

    private ChannelWriter() {
    }

    public static void put(File apkFile, String channel, Map<String, String> extraInfo) throws IOException, SignatureNotFoundException {
        JSONObject json = new JSONObject();
        try {
            if (extraInfo != null) {
                for (Map.Entry<String, String> e : extraInfo.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            json.put("channel", channel);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ApkSigningBlock.write(apkFile, ApkSigningBlock.CHANNEL_BLOCK_ID, json.toString().getBytes(Charset.forName("UTF-8")));
    }
}
