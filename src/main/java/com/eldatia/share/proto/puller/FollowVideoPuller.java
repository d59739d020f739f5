/*
 * Pulls the signed-in user's follow feed page by page through VideoPostPuller.getVideoPostRecom
 * and caches it per user id. doPull checks the network and the PullThrottle, resets paging on
 * reload, and sends offset, lastPostTime and a score range. FollowFetchCallback writes those same
 * fields back when the reply arrives. A reload sends a zero score range. Later pages send
 * scoreParams, which are restored once per instance from prefs or derived from the loaded items.
 */
package com.eldatia.share.proto.puller;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldatia.share.cache.ApiCache;
import com.eldatia.share.cache.ApiCacheEntry;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;

public final class FollowVideoPuller extends BaseCacheVideoPuller<VideoSimpleItem> {
    /**
     * Shared with FollowFetchCallback, which replaces the contents after each non-empty reply.
     */
    final Map<String, String> scoreParams = new HashMap<>();
    PullThrottle pagination = new PullThrottle();
    int offset = 0;
    int lastPostTime = 0;
    /**
     * Makes the prefs or items fallback run at most once per instance, even when it leaves
     * scoreParams empty.
     */
    private boolean paramsLoaded = false;

    @Override
    protected final String getCacheKey() {
        int user = UserSession.getUid();
        // The uid is widened and masked to unsigned, so a negative uid such as -1 formats as
        // 4294967295.
        return String.format(Locale.getDefault(), "key_follow_list_%d", user & 0xffffffffL);
    }

    // Cached entries expire after two days.
    @Override
    public final boolean matches(ApiCacheEntry entry) {
        // 172,800,000 ms is 48 hours. A stale entry is removed from ApiCache and reported as a
        // non-match.
        if (System.currentTimeMillis() - entry.time >= 172_800_000) {
            ApiCache.remove(getCacheKey());
            return false;
        }
        return true;
    }

    @Override
    protected final void clear() {
        super.clear();
        offset = 0;
        lastPostTime = 0;
    }

    @Override
    protected final void doPull(final boolean isReload, @Nullable final VideoPuller.VideoPullListener listener) {
        LogDelegate.info("FollowVideoPuller", "doPull(): isReload=" + isReload);
        if (!NetworkUtils.isNetworkConnected()) {
            LogDelegate.info("FollowVideoPuller", "doPull no network");
            // Code 2 is reported when offline, before the throttle is touched.
            failPull(listener, 2, isReload);
            return;
        }
        if (isReload) {
            // On reload the throttle is reset before canPull, so the check runs against fresh
            // state rather than that of earlier pages.
            pagination.reset();
        }
        if (!pagination.canPull()) {
            // Code 19 is reported when the throttle refuses the pull.
            failPull(listener, 19, isReload);
        } else {
            if (isReload) {
                offset = 0;
                lastPostTime = 0;
            }
            // The request gets its own copy, so it does not share the live scoreParams that the
            // callback clears.
            Map<String, String> temp = new HashMap<>();
            if (!isReload) {
                temp.putAll(getScoreParams());
            } else {
                temp.put("maxscore", "0");
                temp.put("minscore", "0");
            }
            VideoPostPuller.getVideoPostRecom(offset, lastPostTime, temp, new FollowFetchCallback(this, listener, isReload));
        }
    }

    @Override
    protected final void doPullWithParam(boolean reload, Object extralPullInfo, @Nullable VideoPullListener listener) {
        // Only doPull is supported here; pullWithParam on this puller throws.
        throw new UnsupportedOperationException("Not implemented!");
    }

    // Restores the score range from prefs, or derives it from the items already loaded.
    private Map<String, String> getScoreParams() {
        if (scoreParams.isEmpty() && !paramsLoaded) {
            paramsLoaded = true;
            Gson gson = new Gson();
            String params = PrefsHolder.userStatusPrefs.followScoreParams.get();
            if (!TextUtils.isEmpty(params)) {
                try {
                    // If parsing fails, the error is logged, scoreParams stays empty, and
                    // paramsLoaded stops any retry.
                    Map<String, String> temp = gson.fromJson(params, new ScoreParamsTypeToken(this).getType());
                    scoreParams.putAll(temp);
                } catch (JsonSyntaxException e) {
                    LogDelegate.debug("FollowVideoPuller", e.getMessage());
                }
            } else {
                // With nothing saved, the range is built from the items already held. Without
                // items, the map stays empty and the request carries no score keys.
                List<VideoSimpleItem> all = getItems();
                if (all != null && !all.isEmpty()) {
                    int count = all.size();
                    scoreParams.put("minscore", String.valueOf(all.get(count - 1).post_time));
                    // maxIndex is the first item of the last 20-item page. With 45 items, 45 % 20
                    // = 5 gives index 40; with 40 items it gives 20; with 5 items it gives 0.
                    int maxIndex = count % 20 == 0 ? count - 20 : count - count % 20;
                    scoreParams.put("maxscore", String.valueOf(all.get(maxIndex).post_time));
                }
            }
        }
        return scoreParams;
    }
}
