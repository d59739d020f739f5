/*
 * Builds and sends video-community protocol requests and turns their responses into listener
 * callbacks. The requests cover recommended, popular and nearby feeds, post lookups, likes,
 * deletions, play notices, user info, notify lists and publishing. Each request method fills a
 * packet, adding the user's uid and a sequence id where needed, and passes it to NetworkClient or
 * ProtoSourceHelper with a callback object. The static handle* methods take decoded responses,
 * turn a code of 200 into 0 where they check for it, convert posts into item lists, and either
 * post a result task to the main-looper handler or call the listener directly. init must run
 * first, because sContext is used for preferences and package broadcasts, and the unread message
 * count and its timestamp are shared through one SharedPreferences file.
 */
package com.eldatia.share.proto.puller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.abtest.ABTestParams;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.KKUserInfoListener;
import com.eldatia.share.proto.ProtoRequestOptions;
import com.eldatia.share.proto.ProtoRequestParams;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.UserInfoCallbackWrapper;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.VideoPostCallbackWrapper;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.callback.ContentChangeCallback;
import com.eldatia.share.proto.callback.FlagCallback;
import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.callback.TimeCallback;
import com.eldatia.share.proto.callback.VideoDistanceCallback;
import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.proto.callback.VideoSimpleCallback;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.SimpleVideoPost;
import com.eldatia.share.proto.model.VideoDistanceItem;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.networkclient.http.NetworkClient;
import com.eldatia.share.proto.protocol.BatchGetVideoPostReq;
import com.eldatia.share.proto.protocol.BatchGetVideoPostRes;
import com.eldatia.share.proto.protocol.ContentChangeEventPacket;
import com.eldatia.share.proto.protocol.GetKKUserInfoReq;
import com.eldatia.share.proto.protocol.GetKKUserInfoRes;
import com.eldatia.share.proto.protocol.GetNewFeedCountRes;
import com.eldatia.share.proto.protocol.NotifyListRes;
import com.eldatia.share.proto.protocol.GetPopularVideoReq;
import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.protocol.GetUnreadNotifyCountReq;
import com.eldatia.share.proto.protocol.TypeCountRes;
import com.eldatia.share.proto.protocol.ObjectStatReq;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;
import com.eldatia.share.proto.protocol.PlayNotify;
import com.eldatia.share.proto.protocol.PostIdsFetchReq;
import com.eldatia.share.proto.protocol.PostListNotify;
import com.eldatia.share.proto.protocol.PublishPost;
import com.eldatia.share.proto.protocol.PublishPostRes;
import com.eldatia.share.proto.protocol.RecomSceneReq;
import com.eldatia.share.proto.protocol.SimpleVideoPostListRes;
import com.eldatia.share.proto.protocol.SeqUidTripleRes;
import com.eldatia.share.proto.protocol.TagListPacket;
import com.eldatia.share.proto.protocol.UidSeqFlagPacket;
import com.eldatia.share.proto.protocol.UidSeqPacket;
import com.eldatia.share.proto.protocol.VideoPostTypeReq;
import com.eldatia.share.proto.user.KKUserInfo;
import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.TimeoutConfig;

public final class VideoPostPuller {
    /**
     * Set only by init and null until then; several methods check for null and report failure
     * instead of touching it.
     */
    static Context sContext;
    /**
     * Handler on the main looper, so result tasks posted here reach listeners on the UI thread.
     */
    static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sent as the category field of every notify-list request built by getNotifyList.
     */
    private static final int sKKCategory = 30;
    static final int[] sLabelType = new int[]{3, 1, 2, 6, 5, 7, 8, 9, 0, 12, 13, 14, 15, 16, 17, 18, 19};
    static int sInitCount = 0;
    static int sNewMsgCount = 1;

    /**
     * Maps a response code to the two ProgressCallback paths through invokeCallback: resCode 0
     * leads to onProgress(result), and any other code leads to onStart(). A null listener is
     * ignored.
     */
    static void handleSimpleRes(int seqId, int resCode, long result, ProgressCallback listener) {
        LogDelegate.debug("VideoLet", "handleSimpleRes seqId:" + seqId + " resCode:" + resCode + " result:" + result);
        if (resCode == 0) {
            invokeCallback(listener, true, result);
        } else {
            invokeCallback(listener, false, result);
        }
    }

    /**
     * Writes the count and the timestamp in one editor, so readers see both together. apply()
     * updates memory at once and writes to disk in the background. The broadcast then tells other
     * components to re-read the values. sContext is not checked here, so init must already have
     * run.
     */
    static void saveUnreadMsgCount(int count, long timestamp) {
        SharedPreferences.Editor editor = sContext.getSharedPreferences("video_community_shared_pref_svc_proc", 0).edit();
        editor.putInt("kk_sns_unread_msg", count);
        editor.putLong("kk_sns_unread_msg_timestamp", timestamp);
        editor.apply();
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        DeviceInfoUtils.sendPackageBroadcast(sContext, intent);
    }

    /**
     * The whole event travels in the "event" extra of the broadcast, so receivers get the changed
     * content without another request.
     */
    static void notifyContentDeleted(PCS_KKContentChangeEvent event) {
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_SNS_DALETE");
        intent.putExtra("event", event);
        DeviceInfoUtils.sendPackageBroadcast(sContext, intent);
    }

    /**
     * The listener arrives as Object, and only a KKUserInfoListener gets a result; anything else,
     * null included, just logs a warning. It runs on the calling thread. On ret 0 the map is split
     * into parallel arrays whose positions match, because keySet and values of the same unchanged
     * map iterate in the same order. For example, a map with 7→A and 9→B gives [7,9] and [A,B] in
     * that iteration order. Any other ret is passed to onResult.
     */
    static void handleGetKKUserInfo(GetKKUserInfoRes res, Object listener) throws RemoteException {
        if (listener instanceof KKUserInfoListener) {
            LogDelegate.debug("VideoLet", "handleGetKKUserInfo " + res);
            KKUserInfoListener userInfoListener = (KKUserInfoListener) listener;
            if (res.ret == 0) {
                int size = res.userInfoMap.size();
                Set<Integer> uidSet = res.userInfoMap.keySet();
                Collection<KKUserInfo> infos = res.userInfoMap.values();
                int[] uids = new int[size];
                Iterator<Integer> iterator = uidSet.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    uids[i] = iterator.next();
                    i++;
                }
                userInfoListener.onUserInfos(uids, infos.toArray(new KKUserInfo[size]));
            } else {
                userInfoListener.onResult(res.ret);
            }
        } else {
            LogDelegate.warn("VideoLet", "missing handler for handleGetKKUserInfo seq:" + res.seqId);
        }
    }

    /**
     * A resCode of 200 is rewritten to 0 on the response itself, so the posted tasks also see 0.
     * On success the AB flags in res.reserve are applied first. A null videoList still counts as
     * success with an empty list. Each item gets the response's dispatchId.
     */
    static void handleGetPopularVideoRes(GetPopularVideoRes res, VideoSimpleCallback listener, boolean isRemoteSave,
                                         boolean parseExtra) {
        if (listener != null) {
            Logger.info("VideoLet", "handleGetPopularVideoRes " + res);
            if (res.resCode == 200) {
                res.resCode = 0;
            }
            if (res.resCode == 0) {
                handleABFlags(res.reserve);
                List<VideoSimpleItem> items = new ArrayList<>();
                if (res.videoList != null) {
                    for (SimpleVideoPost post : res.videoList) {
                        VideoSimpleItem item = new VideoSimpleItem();
                        Logger.debug("VideoLet", "handleGetPopularVideoRes videoList:" + post.toString());
                        // The quick flag is passed both as given and negated. For example,
                        // quick=true gives (true, false) and quick=false gives (false, true).
                        item.readFromProto(post, isRemoteSave, !isRemoteSave, parseExtra);
                        item.dispatchId = res.dispatchId;
                        items.add(item);
                    }
                }
                // postAtFrontOfQueue makes this result run before main-thread messages that are
                // already queued. The nearby handler uses plain post, which keeps the queue order.
                sMainHandler.postAtFrontOfQueue(new PopularVideoSuccessTask(listener, res, items));
            } else {
                sMainHandler.postAtFrontOfQueue(new PopularVideoFailTask(listener, res));
            }
        } else {
            Logger.warn("VideoLet", "missing handler for handleGetPopularVideoRes seq:" + res.seqId);
        }
    }

    /**
     * Same flow as the popular-feed handler, but it builds VideoDistanceItem objects, skips AB
     * flags and queues results in normal order.
     */
    static void handleGetNearByVideoRes(GetPopularVideoRes res, VideoDistanceCallback listener) {
        if (listener != null) {
            LogDelegate.debug("VideoLet", "handleGetNearByVideoRes " + res);
            if (res.resCode == 200) {
                res.resCode = 0;
            }
            if (res.resCode == 0) {
                // The list is sized to the exact post count, or 0 when videoList is null, so
                // adding items never grows it.
                List<VideoDistanceItem> items = new ArrayList<>(res.videoList == null ? 0 : res.videoList.size());
                if (res.videoList != null) {
                    for (SimpleVideoPost post : res.videoList) {
                        VideoDistanceItem item = new VideoDistanceItem();
                        LogDelegate.debug("VideoLet", "handleGetNearByVideoRes videoList:" + post.toString());
                        item.readFromProto(post, false);
                        item.dispatchId = res.dispatchId;
                        items.add(item);
                    }
                }
                sMainHandler.post(new NearByVideoSuccessTask(listener, res, items));
            } else {
                sMainHandler.post(new NearByVideoFailTask(listener, res));
            }
        } else {
            LogDelegate.warn("VideoLet", "missing handler for handleGetNearByVideoRes seq:" + res.seqId);
        }
    }

    static void handleGetVideoPostRecomRes(SimpleVideoPostListRes res, VideoSimpleCallback listener) {
        // This is a failure unless opRes is 0, or opRes is -1 with totalCount 0. For example,
        // opRes 0 succeeds; -1 with totalCount 0 succeeds with whatever list came back; -1 with
        // totalCount 5 fails; and 3 fails.
        if (res.opRes != 0 && (res.opRes != -1 || res.totalCount != 0)) {
            sMainHandler.post(new RecomVideoFailTask(listener, res));
        } else {
            List<VideoSimpleItem> items = new ArrayList<>();
            if (res.videoList != null) {
                for (SimpleVideoPost post : res.videoList) {
                    VideoSimpleItem item = new VideoSimpleItem();
                    LogDelegate.info("VideoLet", "handleGetVideoPostRecomRes videoList:" + post.toString());
                    item.readFromProto(post, false);
                    items.add(item);
                }
            }
            sMainHandler.post(new RecomVideoSuccessTask(listener, res, items));
        }
    }

    /**
     * The listener is called directly on the calling thread, not posted. Each post gets its share
     * and save counts set before delivery. A null posts list is passed on unchanged.
     */
    static void handleGetBatchKKVideoPost(BatchGetVideoPostRes res, VideoPostCallback listener) {
        if (listener != null) {
            LogDelegate.debug("VideoLet", "handleGetBatchKKVideoPost " + res);
            if (res.posts != null) {
                for (VideoPost post : res.posts) {
                    post.setSharesCount();
                    post.setSaveCount();
                }
            }
            // The narrowing cast keeps only the low 8 bits of the result code. For example, 300
            // becomes 44.
            listener.onVideoPostsLoaded((byte) res.getResultCode(), res.posts);
        }
    }

    /**
     * Runs on HandlerThreads.getOtherHandler() rather than the main handler, so the work here does not
     * execute on the UI thread.
     */
    static void handlePushContentChangeNotify(ContentChangeEventPacket notify) {
        LogDelegate.debug("VideoLet", "handlePushContentChangeNotify " + notify.toString());
        // This only logs and queues the work. ContentChangeNotifyTask does the actual processing
        // of the packet.
        HandlerThreads.getOtherHandler().post(new ContentChangeNotifyTask(notify));
    }

    static void handleGetNotifyListRes(NotifyListRes res, ContentChangeCallback listener) {
        if (listener != null) {
            LogDelegate.debug("VideoLet", "handleGetNotifyListRes " + res);
            // res.notifyList must be non-null; an absent list throws here. An empty list yields a
            // zero-length array.
            PCS_KKContentChangeEvent[] events = new PCS_KKContentChangeEvent[res.notifyList.size()];
            // The events are copied in the list's iteration order, so events[i] is the i-th
            // element of notifyList.
            Iterator<PCS_KKContentChangeEvent> iterator = res.notifyList.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                events[i] = iterator.next();
                i++;
            }
            sMainHandler.post(new NotifyListResultTask(listener, res, events));
        }
    }

    /**
     * There is no null check on the listener here; the task gets the listener and the response as
     * they are.
     */
    static void handleGetUnreadNotifyCountRes(TypeCountRes res, FlagCallback listener) {
        LogDelegate.info("VideoLet", "handleSetNotifyStatusRes " + res);
        sMainHandler.post(new UnreadCountResultTask(res, listener));
    }

    /**
     * The listener always gets result code 0, whatever the response holds. It is called directly,
     * after the share and save counts are set on each post.
     */
    static void handleGetVideoPostByIdRes(PostListNotify res, VideoPostCallback listener) {
        if (listener != null) {
            LogDelegate.info("VideoLet", "getVideoPostById " + res);
            if (res.posts != null) {
                for (VideoPost post : res.posts) {
                    post.setSharesCount();
                    post.setSaveCount();
                }
            }
            listener.onVideoPostsLoaded((byte) 0, res.posts);
        }
    }

    static void handleSetNotifyStatusRes(UidSeqFlagPacket res, TimeCallback listener) {
        if (listener != null) {
            LogDelegate.debug("VideoLet", "handleSetNotifyStatusRes " + res);
            // uid carries the timestamp the status was set for.
            listener.onTimeUpdate(res.uid, res.enabled);
        }
    }

    /**
     * Store the context before registering ContentPushListener, so pushes that arrive after
     * registration find sContext set.
     */
    public static void init(Context ctx) {
        sContext = ctx;
        LogDelegate.debug("VideoLet", "VideoLet init sContext is null? " + (sContext == null));
        ProtoSourceHelper.getInstance().register(new ContentPushListener());
    }

    /**
     * The parameter named seqId becomes startNum and sessionBytes becomes timestamp. The packet's
     * real sequence id comes from nextSeqId. The send uses channel 1 and a page size of 20.
     * startTime goes to the callback so it can measure how long the request took.
     */
    public static void getVideoPostRecom(int seqId, int sessionBytes, Map paramMap, VideoSimpleCallback listener) {
        RecomSceneReq recomSceneReq = new RecomSceneReq();
        recomSceneReq.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        recomSceneReq.type = 0;
        recomSceneReq.startNum = seqId;
        recomSceneReq.fetchCount = 20;
        recomSceneReq.timestamp = sessionBytes;
        recomSceneReq.flag = 1;
        recomSceneReq.reserve = paramMap;
        // This writes into the caller's map, so paramMap must be non-null and mutable. An
        // unmodifiable map throws UnsupportedOperationException here.
        recomSceneReq.reserve.put("protoVer", "2");
        recomSceneReq.platform = 1;
        LogDelegate.info("VideoLet", "getVideoPostRecom " + recomSceneReq);
        long startTime = SystemClock.elapsedRealtime();
        NetworkClient.getInstance().send(1, recomSceneReq, new VideoPostRecomCallback(listener, recomSceneReq, startTime));
    }

    /**
     * One sequence id labels both the request and its ActionStat, so the report can be matched to
     * the response. RecContext is filled from AppContextHolder's context, not from sContext.
     * option.quick decides how the response handler reads each post.
     */
    public static void getPopularVideoPost(@NonNull ProtoRequestOptions option, VideoSimpleCallback listener) {
        LogDelegate.info("VideoLet", "getPopularVideoPost() called with: params = [" + option + "], listener = [" + listener + "]");
        GetPopularVideoReq popularVideoReq = new GetPopularVideoReq();
        popularVideoReq.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        popularVideoReq.flag = 1;
        popularVideoReq.appId = option.appId;
        popularVideoReq.fetchNum = option.fetchNum;
        popularVideoReq.operation = option.operation;
        popularVideoReq.scene = option.scene;
        RecContext recContext = new RecContext();
        recContext.fillDataCommon(AppContextHolder.getContext(), option.sessionId, option.extraParams);
        recContext.missed = option.missed;
        popularVideoReq.recContext = recContext;
        boolean isRemoteSave = option.quick;
        long startTime = SystemClock.elapsedRealtime();
        // The stat start is recorded before the send, so the time spent in the network call falls
        // inside the measured span.
        ActionStat stat = ActionStat.create(popularVideoReq.seqId);
        stat.reportStart();
        LogDelegate.info("VideoLet", "getPopularVideoPost(): " + popularVideoReq);
        NetworkClient.getInstance().sendWithOptions(1, popularVideoReq, true,
                30000, 6, true,
                new PopularVideoCallback(listener, option, popularVideoReq, startTime, isRemoteSave));
        LogDelegate.info("VideoLet", "getPopularVideoPost quick[true] " + popularVideoReq);
    }

    // 目前只更新了abflag字段
    private static void handleABFlags(Map<String, String> extra) {
        // Copies only the entries whose key is non-empty and contains "abflags". For example,
        // {"abflags_v2":"x","other":"y"} keeps only the first entry. Any exception is caught and
        // logged, so bad reserve data never stops the popular-feed response from being delivered.
        try {
            if (extra == null || extra.isEmpty()) {
                return;
            }
            Map<String, String> noNullMap = new HashMap<>();
            Set<String> set = extra.keySet();
            for (String s : set) {
                if (!TextUtils.isEmpty(s) && s.contains("abflags")) {
                    noNullMap.put(s, extra.get(s));
                }
            }
            // updateFlags is skipped when no key matched, so an empty map is never sent.
            if (!noNullMap.isEmpty()) {
                ABTestParams.getInstance().updateFlags(noNullMap);
            }
        } catch (Exception e) {
            LogDelegate.error("VideoLet", "handleABFlags error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request type as the popular feed, from ProtoRequestParams instead of
     * options. It sends with a plain send and no stat, and the result comes back through
     * NearByVideoCallback.
     */
    public static void getNearByVideoPost(ProtoRequestParams params, VideoDistanceCallback listener) {
        // No seqId is assigned here, unlike getPopularVideoPost, so the request keeps whatever
        // default the packet has.
        GetPopularVideoReq popularVideoReq = new GetPopularVideoReq();
        popularVideoReq.flag = 1;
        popularVideoReq.appId = params.appId;
        popularVideoReq.fetchNum = params.fetchNum;
        popularVideoReq.operation = params.operation;
        popularVideoReq.scene = params.scene;
        RecContext recContext = new RecContext();
        // Uses sContext, so init must run first, while getPopularVideoPost uses AppContextHolder
        // instead.
        recContext.fillDataCommon(sContext, params.dataSource, params.extraInfo);
        recContext.missed = params.missed;
        popularVideoReq.recContext = recContext;
        LogDelegate.info("VideoLet", "getNearByVideoPost " + popularVideoReq);
        long startTime = SystemClock.elapsedRealtime();
        NetworkClient.getInstance().send(1, popularVideoReq,
                new NearByVideoCallback(listener, popularVideoReq, startTime));
    }

    /**
     * ConfigServiceProxy.getUid can throw YYServiceUnboundException, which reaches the caller
     * before anything is sent.
     */
    public static void getUnreadNotifyCount(FlagCallback listener) throws YYServiceUnboundException {
        GetUnreadNotifyCountReq countReq = new GetUnreadNotifyCountReq();
        countReq.uid = ConfigServiceProxy.getUid();
        // Masking with 0xFFFFFFFFL logs the int sequence id as unsigned. For example, -1 appears
        // as 4294967295.
        LogDelegate.debug("VideoLet", "getUnreadNotifyCount seqId:" + (countReq.seqId & 0xFFFFFFFFL));
        ProtoSourceHelper.getInstance().send(countReq, new UnreadCountCallback(listener));
    }

    /**
     * Returns 0 both when init has not run and when no timestamp has been saved yet.
     */
    public static long getUnreadTimeStamp() {
        if (sContext == null) {
            LogDelegate.warn("VideoLet", "sContext is null in getUnreadTimeStamp");
            return 0;
        }

        SharedPreferences sp = sContext.getSharedPreferences("video_community_shared_pref_svc_proc", 0);
        return sp.getLong("kk_sns_unread_msg_timestamp", 0);
    }

    /**
     * A missing context or an empty id list reports status 9 through CallbackPoster, and no
     * request is sent. The listener is wrapped before sending, and the timeout comes from
     * TimeoutConfig.getTimeout(false).
     */
    public static void getVideoPostById(List<Long> postIds, VideoPostCallback listener) throws YYServiceUnboundException {
        if (sContext == null) {
            LogDelegate.warn("VideoLet", "sContext is null in getVideoPostById");
            CallbackPoster.postVideoStatus(listener, 9);
            return;
        }
        if (postIds == null || postIds.isEmpty()) {
            LogDelegate.warn("VideoLet", "post id is null in getVideoById");
            CallbackPoster.postVideoStatus(listener, 9);
            return;
        }
        VideoPostCallbackWrapper wrapper = new VideoPostCallbackWrapper(listener);

        PostIdsFetchReq postIdsFetchReq = new PostIdsFetchReq();
        postIdsFetchReq.uid = ConfigServiceProxy.getUid();
        // The list is iterated as Object, so only Long elements are copied and null entries are
        // skipped, because instanceof is false for null.
        for (Object obj : postIds) {
            if (obj instanceof Long) {
                postIdsFetchReq.postIds.add((Long) obj);
            }
        }

        ProtoSourceHelper.getInstance()
                .sendWithTimeout(postIdsFetchReq, new VideoPostByIdCallback(wrapper), TimeoutConfig.getTimeout(false));
        LogDelegate.info("VideoLet", "getVideoPostById " + postIdsFetchReq);
    }

    /**
     * Despite the name, this calls FollowUtils.followUsersWithError with mode byte 1 and wraps the
     * listener in ProxyCallbackStub. uids must have at least one element, or uids[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void getVideoPostsByUid(int[] uids, ResultListener listener, WeakReference<Context> context) throws YYServiceUnboundException {
        ArrayList<Integer> toUids = new ArrayList<>();
        // only the first uid is sent
        for (int i = 0; i <= 0; ++i) {
            toUids.add(uids[0]);
        }
        FollowUtils.followUsersWithError(toUids, new ProxyCallbackStub(listener), (byte) 1,
                context);
    }

    /**
     * A postId of 0 is rejected locally: invokeCallback takes its failure path, which calls
     * onStart, and nothing is sent. A null idList becomes an empty list.
     */
    public static void deleteVideoObj(byte objType, long objId, long postId, long[] idList, int count,
                                      long lastTimeStamp, final ProgressCallback listener) {
        if (postId == 0) {
            LogDelegate.warn("VideoLet", "KKDelObj falied : postId is 0");
            invokeCallback(listener, false, 0);
            return;
        }
        ObjectStatReq objectStatReq = new ObjectStatReq();
        try {
            objectStatReq.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        objectStatReq.objType = objType;
        objectStatReq.objId = objId;
        objectStatReq.postId = postId;
        objectStatReq.idList = toLongList(idList);
        objectStatReq.count = count;
        objectStatReq.timestamp = lastTimeStamp;
        LogDelegate.debug("VideoLet", "del obj: " + objectStatReq);
        ProtoSourceHelper.getInstance().send(objectStatReq, new KKDelObjCallback(listener));
    }

    /**
     * The type is carried in the packet's resCode field. A failed uid lookup is printed and the
     * packet is still sent. The reply is delivered as GetNewFeedCountRes to the given callback.
     */
    public static void getVideoPostInfo(int type, RequestCallback<GetNewFeedCountRes> callback) {
        SeqUidTripleRes res = new SeqUidTripleRes();
        try {
            res.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        res.resCode = type;
        ProtoSourceHelper.getInstance().send(res, callback);
    }

    /**
     * playTime is always sent as 0, and a null idList becomes an empty eventIds list. A failed uid
     * lookup throws to the caller before sending.
     */
    public static void notifyPlayVideo(long videoId, byte objType, long[] idList, ProgressCallback listener) throws YYServiceUnboundException {
        PlayNotify req = new PlayNotify();
        req.uid = ConfigServiceProxy.getUid();
        req.videoId = videoId;
        req.playTime = 0;
        req.type = objType;
        req.eventIds = toLongList(idList);
        ProtoSourceHelper.getInstance().send(req, new KKPlayNotifyCallback(listener));
        LogDelegate.debug("VideoLet", "KKPlayNotify obj: " + req);
    }

    /**
     * A null infoCols reports status 14 through CallbackPoster without sending. A null or empty
     * uids array makes uids[0] throw a RuntimeException inside the try, which ends as status 9.
     */
    public static void getKKUserInfo(int[] uids, List<String> infoCols, KKUserInfoListener listener)
            throws YYServiceUnboundException {
        if (infoCols == null) {
            CallbackPoster.postUserStatus(listener, 14);
            return;
        }

        // The columns are copied into an array and then back into a new list, so the request never
        // holds the caller's list.
        String[] userInfoList = infoCols.toArray(new String[infoCols.size()]);
        try {
            UserInfoCallbackWrapper wrapper = new UserInfoCallbackWrapper(listener);

            LogDelegate.debug("VideoLet", "getKKUserInfo uids=" + uids + " infoCols=" + userInfoList);

            ArrayList<Integer> uidList = new ArrayList<>();
            ArrayList<String> otherList = new ArrayList<String>();

            // only the first uid is sent
            for (int i = 0; i <= 0; ++i) {
                uidList.add(uids[0]);
            }
            Collections.addAll(otherList, userInfoList);

            GetKKUserInfoReq req = new GetKKUserInfoReq();
            req.appId = ConfigServiceProxy.getAppId();
            req.myUid = ConfigServiceProxy.getUid();
            req.uidList = uidList;
            req.otherAttrList = otherList;
            LogDelegate.debug("VideoLet", "getKKUserInfo req=" + req);
            ProtoSourceHelper.getInstance().sendWithTimeout(req, new KKUserInfoCallback(wrapper),
                    TimeoutConfig.getTimeout(true));
        } catch (RuntimeException e) {
            // A failure while building or sending answers with status 9 through the poster, not
            // through the wrapper.
            e.printStackTrace();
            CallbackPoster.postUserStatus(listener, 9);
        }
    }

    /**
     * Unlike the other NetworkClient requests, this one goes out on channel 0. The listener is
     * wrapped in VideoPostCallbackWrapper before it reaches BatchKKVideoCallback.
     */
    public static void getBatchKKVideoPost(int uid, byte tabType, int count, long lastPostId,
                                           VideoPostCallback listener)
            throws YYServiceUnboundException {
        VideoPostCallbackWrapper wrapper = new VideoPostCallbackWrapper(listener);
        BatchGetVideoPostReq req = new BatchGetVideoPostReq();
        req.uid = uid;
        req.tabType = tabType;
        req.count = count;
        req.lastPostId = lastPostId;
        req.platform = 1;
        LogDelegate.debug("VideoLet", "getBatchKKVideoPost " + req);
        SystemClock.elapsedRealtime();
        NetworkClient.getInstance().send(0, req,
                new BatchKKVideoCallback(wrapper));
    }

    /**
     * Null or empty input returns Collections.emptyList(), which cannot be modified, so callers
     * must not add to the result. Otherwise the values are boxed in order; for example, {5,7}
     * gives [5,7].
     */
    public static List<Long> toLongList(@Nullable long[] value) {
        List<Long> longList;
        if (value == null || value.length <= 0) {
            longList = Collections.emptyList();
        } else {
            longList = new ArrayList<>(value.length);
            for (long v : value) {
                longList.add(v);
            }
        }
        return longList;
    }

    /**
     * A postId of 0 fails locally through invokeCallback's onStart path. The assistSpam value is
     * sent in the duration field, with type 0 and the idList as tagIds.
     */
    public static void publishLike(long postId, int assistSpam, long[] idList, final ProgressCallback callback) throws YYServiceUnboundException {
        if (postId == 0) {
            LogDelegate.warn("VideoLet", "KKPublishLike falied : postId is 0");
            invokeCallback(callback, false, 0);
            return;
        }

        VideoPostTypeReq req = new VideoPostTypeReq();
        req.uid = ConfigServiceProxy.getUid();
        req.type = 0;
        req.postId = postId;
        req.duration = assistSpam;
        req.tagIds = toLongList(idList);
        LogDelegate.debug("VideoLet", "KKPublishLike " + req);
        ProtoSourceHelper.getInstance().send(req, new KKPublishLikeCallback(callback));
    }

    /**
     * On success the value goes to onProgress; on failure onStart() is called and the value is
     * dropped. A null callback makes this do nothing.
     */
    private static void invokeCallback(final ProgressCallback callback, final boolean success, final long value) {
        if (callback != null) {
            if (success) {
                callback.onProgress(value);
            } else {
                callback.onStart();
            }
        }
    }

    /**
     * Both stored values are zeroed, but no broadcast is sent here, unlike resetUnreadCount, so
     * listeners are not told.
     */
    public static void clearUserData() {
        if (sContext == null) {
            LogDelegate.warn("VideoLet", "sContext is null in clearUserData");
            return;
        }
        SharedPreferences mainPref = sContext.getSharedPreferences("video_community_shared_pref_svc_proc", 0);
        SharedPreferences.Editor editor = mainPref.edit();
        editor.putInt("kk_sns_unread_msg", 0);
        editor.putLong("kk_sns_unread_msg_timestamp", 0);
        editor.apply();
    }

    /**
     * The check uses AppContextHolder, not sContext, and the result is 0 when that context is
     * null.
     */
    public static int getUnreadCommunityMessageCount() {
        int count = 0;
        if (AppContextHolder.getContext() == null) {
            LogDelegate.warn("VideoLet", "AppUtils.getContext() is null in getUnreadCommunityMessageCount");
        } else {
            count = getUnreadMsgCountLocal();
        }
        return count;
    }

    /**
     * There is no null check here; callers must make sure AppContextHolder has a context, as
     * getUnreadCommunityMessageCount does.
     */
    static int getUnreadMsgCountLocal() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("video_community_shared_pref_svc_proc", 0);
        int count = sp.getInt("kk_sns_unread_msg", 0);
        LogDelegate.debug("VideoLet","getUnreadMsgCountLocal=" + count);
        return count;
    }

    /**
     * Only the count is reset; the stored timestamp stays. After the broadcast, the reserved
     * notification ids are cancelled as well.
     */
    public static void resetUnreadCount() {
        if (sContext == null) {
            LogDelegate.warn("VideoLet", "sContext is null in getUnreadCommunityMessageCount");
            return;
        }

        SharedPreferences mainPref = sContext.getSharedPreferences("video_community_shared_pref_svc_proc", 0);
        SharedPreferences.Editor editor = mainPref.edit();
        editor.putInt("kk_sns_unread_msg", 0);
        editor.apply();

        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        DeviceInfoUtils.sendPackageBroadcast(sContext, intent);
        NotifyUtil.cancelReservedIds();
    }

    /**
     * The timestamp travels in the uid field and the user's uid in appId. handleSetNotifyStatusRes
     * reads the time back from res.uid.
     */
    public static void setNotifyStatus(long timestamp, TimeCallback listener) throws RemoteException, YYServiceUnboundException {

        UidSeqPacket uidSeq = new UidSeqPacket();
        uidSeq.uid = timestamp;

        uidSeq.appId = ConfigServiceProxy.getUid();
        LogDelegate.debug("VideoLet", "setNotifyStatus timestamp: " + timestamp + ", seqId:" + (uidSeq.seqId & 0xFFFFFFFFL));
        ProtoSourceHelper.getInstance().send(uidSeq, new NotifyStatusCallback(listener));
    }

    /**
     * Both tag lists are created only when a String element is found, so they stay null for null
     * or all-non-String input. For example, tagId ["a", 3, "b"] gives tagList ["a","b"].
     */
    public static void getNotifyList(long timestamp, List tagId, List tagName,
                                     ContentChangeCallback listener)
            throws RemoteException, YYServiceUnboundException {

        TagListPacket tagListPacket = new TagListPacket();
        tagListPacket.uid = ConfigServiceProxy.getUid();
        tagListPacket.category = sKKCategory;
        tagListPacket.timestamp = timestamp;
        tagListPacket.version = 1;
        LogDelegate.debug("VideoLet",
                "getNotifyListReq count = " + sKKCategory + "  timestamp = "
                        + tagListPacket.timestamp + ", seqId:" + (tagListPacket.seqId & 0xFFFFFFFFL)
                        + " version:");

        if (tagId != null) {
            for (Object obj : tagId) {
                if (obj instanceof String) {
                    if (tagListPacket.tagList == null) {
                        tagListPacket.tagList = new ArrayList<>();
                    }
                    tagListPacket.tagList.add((String) obj);
                }
            }
        }

        if (tagName != null) {
            for (Object obj : tagName) {
                if (obj instanceof String) {
                    if (tagListPacket.nameList == null) {
                        tagListPacket.nameList = new ArrayList<>();
                    }
                    tagListPacket.nameList.add((String) obj);
                }
            }
        }
        ProtoSourceHelper.getInstance().send(tagListPacket, new NotifyListCallback(listener));
    }

    /**
     * type must have at least two elements. Exactly two url entries are added, and a null or empty
     * slot becomes "". A seqId of 0 is replaced by the new protocol sequence id, and the value
     * returned is the sessionId actually sent. For example, with 0 and nextSeqId 57 it returns 57,
     * while 12 returns 12 with packet seq 57.
     */
    public static int publishPost(String topic, String songUrl, int singWidth, int singHeight,
                                  String[] type, String audienceOption, long taskId, int seqId,
                                  RequestCallback<PublishPostRes> listener) {
        PublishPost post = new PublishPost();
        post.uid = UserSession.getUid();
        post.type = 2;
        post.msgText = topic;
        post.videoUrl = songUrl;
        post.videoWidth = singWidth;
        post.videoHeight = singHeight;
        post.optionData = audienceOption;
        post.flag = 1;
        for (int i = 0; i < 2; i++) {
            if (!TextUtils.isEmpty(type[i])) {
                post.urls.add(type[i]);
            } else {
                post.urls.add("");
            }
        }
        post.userLoc = DeviceInfoUtils.buildReportJson(AppContextHolder.getContext());
        post.taskId = taskId;
        post.privateFlag = 0;
        int protocolId = ProtoSourceHelper.getInstance().nextSeqId();
        post.setSeq(protocolId);

        if (seqId == 0) {
            seqId = protocolId;
        }
        post.sessionId = seqId;

        post.langCategory = LocaleManager.getSavedLanguage();
        Logger.info("VideoLet", "publishPost " + post);
        String flagMessage = "publish flag is " + post.flag;
        // When flag is anything other than 1, an AssertionError with the flag message is thrown
        // and the packet is not sent.
        if (post.flag != 1) {
            if (TextUtils.isEmpty(flagMessage)) {
                throw new AssertionError();
            }
            throw new AssertionError(flagMessage);
        }
        ProtoSourceHelper.getInstance().send(post, new PublishPostCallback(listener));
        return seqId;
    }
}
