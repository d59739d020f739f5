/*
 * Lazily builds two Gson instances, one with HTML escaping disabled and one with default settings,
 * and reuses each after its first request.
 */
package com.eldatia.share.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {

    private static GsonBuilder gsonBuilder;
    private static Gson gson;
    private static Gson defaultGson;

    public static Gson getGson() {
        if (gson == null) {
            if (gsonBuilder == null) {
                // With escaping off, characters such as < and & are written as they are instead of
                // as unicode escapes.
                gsonBuilder = new GsonBuilder().disableHtmlEscaping();
            }
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static Gson getDefaultGson() {
        if (defaultGson == null) {
            defaultGson = new Gson();
        }
        return defaultGson;
    }
}
