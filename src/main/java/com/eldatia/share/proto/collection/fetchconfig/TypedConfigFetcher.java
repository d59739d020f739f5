/*
 * Client-side entry for fetching config by integer type. It fills the client info map and passes
 * the types, map and listener to ServerConfigLet.fetchInteractConfig. getValueOrEmpty reads one
 * type's value from an Integer-keyed result map such as FetchConfigTypesRes.configInfos.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.proto.ServerConfigLet;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class TypedConfigFetcher {
    public static void fetchConfigTypes(FetchServerConfigListener l, int... reqTypes) {
        // With no types, no request is made and the listener is never called.
        if (reqTypes.length > 0) {
            HashMap clientInfo = new HashMap();
            ClientInfoHelper.fill(AppContextHolder.getContext(), clientInfo);
            ServerConfigLet.fetchInteractConfig(reqTypes, clientInfo, l);
        }
    }

    @Nullable
    public static String getValueOrEmpty(Map map, int configType) {
        if (CollectionUtils.isMapEmpty(map)) {
            return "";
        }
        // The type is boxed to Integer for the lookup, so a map keyed by the string "5" gives no
        // match for configType 5. An empty map, a missing key or an empty value all return "".
        String value = (String) map.get(Integer.valueOf(configType));
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
