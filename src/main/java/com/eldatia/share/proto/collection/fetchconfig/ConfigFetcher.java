/*
 * Builds a FetchConfigV3Req asking for config values by string key and sends it through
 * ProtoSourceHelper. The client info comes from ClientInfoHelper and the uid from
 * ConfigServiceProxy, and the reply reaches the caller's callback. getStringOrEmpty reads one
 * value from a string-keyed map.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.RequestCallback;

public final class ConfigFetcher {
    public static void fetchServerConfig(RequestCallback<FetchConfigV3Res> callback,
                                         List<String> list) {
        FetchConfigV3Req req = new FetchConfigV3Req();
        HashMap clientInfo = new HashMap();
        ClientInfoHelper.fill(AppContextHolder.getContext(), clientInfo);
        req.clientInfo = clientInfo;
        // A null or empty key list leaves keyInfo as its empty list.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            req.keyInfo.addAll(list);
        }
        try {
            // If the service is unbound, the exception is only printed and uid keeps its default
            // of 0. The request is still sent.
            req.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        String tag = "FetchConfigV3";
        String prefix = "fetchServerConfig req = ";
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(req);
        // The whole request is logged through FetchConfigV3Req.toString before it is sent.
        Log.w(tag, sb.toString());
        ProtoSourceHelper.getInstance().send(req, callback);
    }

    @Nullable
    public static String getStringOrEmpty(Map<String, String> map, String key) {
        if (CollectionUtils.isMapEmpty(map)) {
            return "";
        }
        String value = (String) map.get(key);
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
