/*
 * Collects device and client details into the caller's string map, which the config requests in
 * this package send as their client info. It writes into the given map instead of returning a new
 * one, so any entries already under the same keys are replaced.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.content.Context;
import android.os.Build;

import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.Locale;
import java.util.Map;

import sg.bigo.svcapi.util.SystemPropUtil;

public final class ClientInfoHelper {
    public static void fill(Context ctx, Map<String, String> clientInfo) {
        // A null country code becomes an empty string, so toUpperCase cannot fail and the key is
        // still written.
        String countryCode = DeviceInfoUtils.getCountryIso(ctx);
        if (countryCode == null) {
            countryCode = "";
        }
        clientInfo.put("country_code", countryCode.toUpperCase());
        clientInfo.put("platform", "1");
        clientInfo.put("user_loc", DeviceInfoUtils.buildReportJson(ctx));
        clientInfo.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        clientInfo.put("client_version", "90");
        clientInfo.put("debug", "0");
        // Language is sent as language_country, for example "en_US". When no locale is found it
        // falls back to Locale.US, which also gives "en_US".
        Locale locale = SystemPropUtil.getLocale(ctx);
        if (locale != null) {
            clientInfo.put("language", locale.getLanguage() + "_" + locale.getCountry());
        } else {
            clientInfo.put("language", Locale.US.getLanguage() + "_" + Locale.US.getCountry());
        }
        clientInfo.put("os_sdk", String.valueOf(Build.VERSION.SDK_INT));
    }
}
