/*
 * Requests the popular feed in batches of 10 through VideoPostPuller.getPopularVideoPost and drops
 * repeated post ids. doPullWithParam checks the network and the PullThrottle, then fills a
 * ProtoRequestOptions: the caller's if one was passed, else a new one. It sets app and session
 * ids, a request index, an operation code, device, ad and feature parameters, then calls
 * applyExtraOptions before sending. HotPullerCallback applies the reply. Subclasses vary the cache
 * key, the instatus tab and the extra options, as LabelVideoPuller does.
 */
package com.eldatia.share.proto.puller;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.adsource.AdSourceManager;
import com.eldatia.share.proto.ProtoRequestOptions;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.RuntimeFlags;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.UploadManager;

public class HotPuller extends BaseCacheVideoPuller<VideoSimpleItem> {
    /**
     * Reset on reload here and updated by HotPullerCallback after each reply.
     */
    PullThrottle pagination = new PullThrottle();

    /**
     * Written by HotPullerCallback from the reply's page-end byte, and set to false after an
     * error.
     */
    boolean hasMore = false;
    /**
     * Seeded from the clock modulo 10,000, so it starts between 0 and 9999. It is incremented on
     * each reload.
     */
    private int requestIndex = (int) (System.currentTimeMillis() % 10_000);

    HotPuller() {
    }

    @Override
    protected String getCacheKey() {
        return "key_hot_video_list";
    }

    // Drops items whose post id was already delivered since the last reload.
    @Override
    protected final void filterDuplicates(boolean isReload, List<? extends VideoSimpleItem> videoList) {
        // Holds the lock of postIds, the seen-id set shared with the superclass, for the whole
        // pass.
        synchronized (postIds) {
            int listSize = videoList.size(), liveCount = 0, shtmlCount = 0, webpCount = 0, postIdCount = 0;
            if (isReload) {
                // A reload forgets the seen ids, so the fresh first page is not filtered against
                // the old list.
                postIds.clear();
            }
            Iterator<? extends VideoSimpleItem> iterator = videoList.iterator();
            while (iterator.hasNext()) {
                VideoSimpleItem video = iterator.next();
                // Null entries are skipped: they stay in the list and are not tracked.
                if (video != null) {
                    // The first occurrence wins, even within one batch. With an empty set, ids [5,
                    // 7, 5] become [5, 7] and the exist count is 1.
                    if (postIds.contains(video.post_id)) {
                        iterator.remove();
                        postIdCount++;
                        continue;
                    } else {
                        postIds.add(video.post_id);
                    }
                }
            }
            LogDelegate.info("HotPuller", String.format(Locale.US, "total:(%d),live(%d),hash(%d)," + "webp(%d),exist(%d)", listSize, liveCount, shtmlCount, webpCount, postIdCount));
        }
    }

    @Override
    protected final void doPull(boolean isReload, @Nullable VideoPuller.VideoPullListener listener) {
        // Passing null makes doPullWithParam build a new options object.
        doPullWithParam(isReload, null, listener);
    }

    protected String getInstatusTab() {
        return "INSTATUS_POPULAR";
    }

    @Override
    protected final void doPullWithParam(final boolean isReload, Object extralPullInfo, @Nullable VideoPuller.VideoPullListener listener) {
        LogDelegate.warn("HotPuller", "doPull(): isReload=" + isReload);
        if (!NetworkUtils.isNetworkConnected()) {
            LogDelegate.info("HotPuller", "doPull no network");
            // With no network it fails with code 2 and reports a stat with action 0, without
            // touching the throttle.
            failPull(listener, 2, isReload);
            ActionStat.create(-1).put("action", Integer.valueOf(0)).report();
            return;
        }
        if (isReload) {
            pagination.reset();
        }
        if (!pagination.canPull()) {
            failPull(listener, 19, isReload);
        } else {
            try {
                ProtoRequestOptions opt = null;
                // A ProtoRequestOptions passed through pullWithParam is reused and mutated in
                // place; any other param is ignored.
                if (extralPullInfo != null && (extralPullInfo instanceof ProtoRequestOptions)) {
                    opt = (ProtoRequestOptions) extralPullInfo;
                } else {
                    opt = new ProtoRequestOptions();
                }
                opt.appId = ConfigServiceProxy.getAppId();
                opt.sessionId = UploadManager.getSession();
                opt.fetchNum = 10;

                if (isReload) {
                    // Only reloads move the index, so load-more requests after a reload carry the
                    // same index.
                    requestIndex++;
                }
                // The mask clears the sign bit, so the index stays non-negative after overflow.
                // Integer.MAX_VALUE + 1 wraps to MIN_VALUE, and masking gives 0.
                opt.requestIndex = Math.abs(requestIndex & 0x7fffffff);
                // Operation 1 is sent for reload and 2 for load more, unless the first-reload
                // check below changes it.
                opt.operation = isReload ? 1 : 2;

                // The first reload after entering the page uses a dedicated operation.
                SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("kk_global_pref", Context.MODE_PRIVATE);
                // The flag defaults to true and is written false on the first reload. That reload
                // alone sends operation 3 while the preference keeps its value.
                if (sp.getBoolean("is_first_enter_media_share_found", true) && isReload) {
                    AppContextHolder.getContext().getSharedPreferences("kk_global_pref", Context.MODE_PRIVATE).edit().putBoolean("is_first_enter_media_share_found", false).apply();
                    opt.operation = 3;
                }
                // With subTab null here, the check below takes the else branch and adds
                // insertLiveRoom and soundtrack.
                opt.subTab = null;

                opt.instatusTab = getInstatusTab();

                Context cnt = AppContextHolder.getContext();
                int reqCnt = getPullCount();

                if (opt.extraParams == null) {
                    // Covers options passed in by a caller without a map.
                    opt.extraParams = new HashMap();
                }
                // Each request gets a fresh random guid.
                opt.extraParams.put("guid", UUID.randomUUID().toString());
                opt.extraParams.put("hdid", com.yy.hiidostatis.inner.util.hdid.HdidHelper.getHdid(cnt));
                opt.extraParams.put("userloc", DeviceInfoUtils.buildReportJson(cnt));
                opt.extraParams.put("protoVer", "1");
                opt.extraParams.put("reqIdx", String.valueOf(opt.requestIndex));
                // Ad info is merged after the fixed keys, so it overrides them on a clash. The
                // puts that follow override it in turn.
                opt.extraParams.putAll(AdSourceManager.getAdInfo());
                opt.extraParams.put("fromdetail", String.valueOf(RuntimeFlags.getOverrideFlag() ? 1 : 0));

                if (!TextUtils.isEmpty(opt.subTab)) {
                    opt.extraParams.put("subtab", opt.subTab);
                } else {
                    opt.extraParams.put("insertLiveRoom", "1");
                    opt.extraParams.put("soundtrack", "2");
                }

                int yyUid = ConfigServiceProxy.getYyUid();
                // The vuid is sent only when the options allow it, the pref is set and the uid is
                // non-zero. The pref is then turned off, so later requests omit it. The uid is
                // sent as unsigned.
                if (opt.allowVuid && PrefsHolder.appStatusPrefs.shouldReportUidWhenRequestRecommend.get() && yyUid != 0) {
                    opt.hasVuid = true;
                    opt.extraParams.put("vuid", String.valueOf(yyUid & 0xFFFFFFFFL));
                    PrefsHolder.appStatusPrefs.shouldReportUidWhenRequestRecommend.set(false);
                }

                opt.extraParams.put("request_times", String.valueOf(reqCnt));

                // The hook runs after every built-in key, so a subclass can add or override any of
                // them.
                applyExtraOptions(opt);

                LogDelegate.warn("HotPuller", "doPull operation:" + opt.operation);
                VideoPostPuller.getPopularVideoPost(opt, new HotPullerCallback(this, listener, isReload));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                LogDelegate.warn("HotPuller", "onGetVideoPostRecomFailed error : YYServiceUnboundException");
                failPull(listener, 9, isReload);
                pagination.markLoadFail();
            }
        }
    }

    /**
     * Does nothing by default; LabelVideoPuller adds label_id here.
     */
    protected void applyExtraOptions(ProtoRequestOptions options) {
    }
}
