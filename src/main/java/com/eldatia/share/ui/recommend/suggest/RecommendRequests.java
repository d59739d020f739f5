/*
 * Builds the two recommendation requests and sends them through the shared proto sender. A fetch
 * stamps a fresh sequence id and the app id, and fills a recommendation context with device,
 * session and language fields plus the caller's extra fields. FetchRecommendCallback then hands
 * the parsed result to the FetchListener. A batch delete sends the given uids with a callback that
 * only logs. In both requests, a failure to read the app id is printed and the request is still
 * sent with whatever appId the object already holds.
 */
package com.eldatia.share.ui.recommend.suggest;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.BatchDelSuggestsReq;
import com.eldatia.share.proto.puller.RecContext;
import com.eldatia.share.ui.recommend.proto.GetRecommendUserReq;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.yy.hiidostatis.inner.util.hdid.HdidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.UploadManager;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

/**
 * Request methods in Friend Recommended: for fetching and deleting.
 */
public class RecommendRequests {

    static final String TAG = RecommendRequests.class.getSimpleName();

    public static void fetchRecommendUsers(int startIndex, int fetchNum, int fetchFlag, String scene, Map<String, String> reqMap, FetchListener listener) {
        GetRecommendUserReq getUserRecoms = new GetRecommendUserReq();

        getUserRecoms.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        try {
            getUserRecoms.appId = ConfigServiceProxy.getAppId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        getUserRecoms.flag = DebugNotificationHelper.debugEnabled ? (byte) 0 : (byte) 1;
        getUserRecoms.operation = fetchFlag;
        getUserRecoms.scene = scene;

        // set num & context
        getUserRecoms.fetchNum = fetchNum;
        RecContext recContext = new RecContext();
        Map<String, String> commonFields = new HashMap<>();
        // A new random guid is made for each request, so every fetch carries its own.
        commonFields.put("guid", UUID.randomUUID().toString());
        commonFields.put("hdid", HdidHelper.getHdid(AppContextHolder.getContext()));
        commonFields.put("userloc", DeviceInfoUtils.buildReportJson(AppContextHolder.getContext()));

        commonFields.put("protoVer", "1");
        commonFields.put("startIndex", String.valueOf(startIndex));
        // Caller fields are added last, so a reqMap key such as startIndex or protoVer replaces
        // the value set above. An empty map adds nothing.
        if (!CollectionUtils.isMapEmpty(reqMap)) {
            commonFields.putAll(reqMap);
        }
        recContext.fillDataCommon(AppContextHolder.getContext(), UploadManager.getSession(), commonFields);
        String language = DeviceInfoUtils.getLanguageTag(AppContextHolder.getContext());
        recContext.lan = language;
        getUserRecoms.recContext = recContext;

        LogDelegate.info(TAG, "fetchUserRecommendInfo req = " + getUserRecoms);
        ProtoSourceHelper.getInstance().send(getUserRecoms, new FetchRecommendCallback(listener));
    }

    public static void batchDeleteSuggests(ArrayList<Integer> uidList) {
        BatchDelSuggestsReq req = new BatchDelSuggestsReq();
        req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        try {
            req.appId = ConfigServiceProxy.getAppId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The uids are copied into the request's delete list; the uidList object itself is not
        // kept by the request.
        req.delUids.addAll(uidList);
        LogDelegate.debug(TAG, "batchDelSuggests req=" + req);
        // No caller callback is passed, so the response and the timeout are only logged.
        ProtoSourceHelper.getInstance().send(req, new BatchDeleteCallback(null));
    }


    /**
     * Result of a fetch: on success, relation codes and users arrive index-aligned, and onFailure
     * carries no reason.
     */
    public interface FetchListener {
        void onSuccess(int[] iAry, List<UserInfoStruct> structs);

        void onFailure();
    }
}
