/*
 * Feeds nearby videos as VideoDistanceItem entries from two sources. loadMore reads a cached list
 * through ApiCache and the hit or error callbacks, while doPull and doPullWithParam send a network
 * request whose reply NearbyPullCallback handles. lastId is the paging cursor and throttle gates
 * requests; both are reset on reload, and the callback reports each result back to the throttle.
 * The cache key is fixed, and matches rejects entries older than two days.
 */
package com.eldatia.share.proto.puller;

import android.content.Context;
import android.support.annotation.Nullable;

import com.eldatia.share.cache.ApiCache;
import com.eldatia.share.cache.ApiCacheEntry;
import com.eldatia.share.proto.ProtoRequestParams;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.VideoDistanceItem;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.storage.RuntimeFlags;

import java.util.HashMap;
import java.util.UUID;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;

class NearbyVideoPuller extends BaseCacheVideoPuller<VideoDistanceItem> {
    static final String TAG = NearbyVideoPuller.class.getSimpleName();
    /**
     * Reset on reload, checked before every request, and told the outcome of each reply.
     */
    PullThrottle throttle = new PullThrottle();
    /**
     * Cursor sent with the next request. It is set from each non-empty reply and reset to 0 on
     * reload or clear.
     */
    long lastId = 0;

    @Override
    public final void loadMore() {
        LogDelegate.info(TAG, "key_nearby_video_list load cache start");
        // Reads the cache rather than the network. The entry is deserialized as
        // ArrayList<VideoSimpleItem> through VideoListTypeToken.
        ApiCache.get(getCacheKey(), this, new VideoListTypeToken(this).getType(), new NearbyCacheHitCallback(this), new NearbyCacheErrorCallback(this));
    }

    @Override
    protected final String getCacheKey() {
        return "key_nearby_video_list";
    }

    // Cached entries are valid for two days; older ones are removed.
    @Override
    public final boolean matches(ApiCacheEntry apiCacheEntry) {
        // The entry time is in seconds and is compared with the current time in seconds; 172800 is
        // 48 × 3600. An entry 172799 seconds old passes, while at 172800 it fails.
        if (((int) (System.currentTimeMillis() / 1000)) - apiCacheEntry.time < 172800) {
            return true;
        }
        ApiCache.remove(getCacheKey());
        return false;
    }

    @Override
    protected final void clear() {
        super.clear();
        this.lastId = 0;
    }

    @Override
    protected final void doPull(boolean reload, @Nullable VideoPuller.VideoPullListener videoPullListener) {
        doPullWithParam(reload, null, videoPullListener);
    }

    @Override
    protected final void doPullWithParam(boolean reload, @Nullable Object extraPullInfo, @Nullable VideoPuller.VideoPullListener videoPullListener) {
        // Without a network the pull fails with code 2 before any state is reset, so the cursor
        // and throttle stay as they were for a retry.
        if (!NetworkUtils.isNetworkConnected()) {
            LogDelegate.debug(TAG, "doPull no network");
            failPull(videoPullListener, 2, reload);
            return;
        }
        if (reload) {
            this.lastId = 0;
        }
        // A reload also resets the throttle before canPull is asked.
        if (reload) {
            this.throttle.reset();
        }
        // If the throttle refuses, the pull fails with code 19 and nothing is sent.
        if (!this.throttle.canPull()) {
            failPull(videoPullListener, 19, reload);
            return;
        }
        try {
            // Caller-supplied ProtoRequestParams are reused and their fields overwritten. Any
            // other extraPullInfo, including null, gets a new instance.
            ProtoRequestParams protoRequestParams = extraPullInfo instanceof ProtoRequestParams ? (ProtoRequestParams) extraPullInfo : new ProtoRequestParams();
            protoRequestParams.appId = ConfigServiceProxy.getAppId();
            protoRequestParams.deviceId = StatsInfoHelper.getDeviceId();
            protoRequestParams.fetchNum = 20;
            // A reload sends operation 1. Other pulls send 6 when the RuntimeFlags override flag
            // is set and 5 otherwise.
            protoRequestParams.operation = reload ? 1 : RuntimeFlags.getOverrideFlag() ? 6 : 5;
            protoRequestParams.lastId = this.lastId;
            protoRequestParams.flag = 0;
            protoRequestParams.scene = "WELOG_NEARBY";
            Context context = AppContextHolder.getContext();
            int pullCount = getPullCount();
            // Any extra info the caller already put in is kept, and only these keys are added or
            // replaced.
            if (protoRequestParams.extraInfo == null) {
                protoRequestParams.extraInfo = new HashMap<>();
            }
            // A new random guid is generated for every request.
            protoRequestParams.extraInfo.put("guid", UUID.randomUUID().toString());
            protoRequestParams.extraInfo.put("hdid", com.yy.hiidostatis.inner.util.hdid.HdidHelper.getHdid(context));
            protoRequestParams.extraInfo.put("userloc", DeviceInfoUtils.buildReportJson(context));
            protoRequestParams.extraInfo.put("last_id", Long.toString(protoRequestParams.lastId));
            // The value from getPullCount, sent as a string.
            protoRequestParams.extraInfo.put("request_times", String.valueOf(pullCount));
            LogDelegate.info("GetNearByVideoPost", "doPull operation:" + protoRequestParams.operation);
            VideoPostPuller.getNearByVideoPost(protoRequestParams, new NearbyPullCallback(this, videoPullListener, reload));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            failPull(videoPullListener, 9, reload);
            this.throttle.markLoadFail();
        }
    }
}
