/*
 * Collects statistics for one post detail page at a time and sends them as stat events.
 * comeInVideoDetailPage creates or refreshes the VideoDetailStat for a post and sends an enter
 * event. The follow, like and comment marks refresh play data and report only when the post id
 * matches the current stat. leaveVideoDetailPage sends the exit event and clears the session
 * provider. Play figures come from VideoPlayerStatHelper through a SessionProvider set by
 * setVideoPlayerParams, or else from time elapsed since entry. A separate slide record is opened
 * by markInVideoDetail and sent once by reportSlideVideoDetailPage.
 */
package com.eldatia.share.stat;

import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.stat.follow.AlgoUserFollowStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;

import sg.bigo.common.PrefsUtils;
import sg.bigo.log.LogDelegate;

public class VideoDetailPageStatHelper {
    /**
     * The three per-list extras maps are filled by loadExtras, keyed by extra_key. Each stays null
     * until an entry with a non-empty key is read. They are static, so all instances share them.
     */
    private static Map<String, String> followListExtras;
    private static Map<String, String> hotListExtras;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile VideoDetailPageStatHelper instance;
    private static Map<String, String> latestListExtras;
    /**
     * Holds elapsedRealtime at the latest comeInVideoDetailPage. It serves as the base for play
     * time when no session provider is set.
     */
    private long enterTimestamp;
    /**
     * Set by setExitType and only written to the debug log on leave.
     */
    private int exitType;
    /**
     * Reset when a different post is entered and set by markAddFollow. It is sent as followed=1 or
     * 0 in the exit event.
     */
    private boolean isFollowed;
    /**
     * Source of the player session id. While it is null, updateVideoPlayData derives play time
     * from the entry timestamp and zeroes the other counts.
     */
    private SessionProvider sessionProvider;
    /**
     * Slide record for one post. timeMillis holds the post id, index holds the download progress
     * and type holds the slide value.
     */
    private StatRecord slideStat;
    private VideoDetailStat videoStat;

    public interface SessionProvider {
        int getSessionId();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static VideoDetailPageStatHelper getInstance() {
        if (instance == null) {
            synchronized (VideoDetailPageStatHelper.class) {
                if (instance == null) {
                    instance = new VideoDetailPageStatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction reruns loadExtras, but loadExtras skips any list already in memory.
     */
    public VideoDetailPageStatHelper() {
        loadExtras();
    }

    /**
     * Maps the three known list names to their restored extras. Any other name, including null or
     * empty, yields null, as does a list that was never loaded.
     */
    private static Map getExtraMap(String listName) {
        Map map = null;
        if (!TextUtils.isEmpty(listName)) {
            if (TextUtils.equals(listName, "hot_list")) {
                map = hotListExtras;
            } else if (TextUtils.equals(listName, "latest_list")) {
                map = latestListExtras;
            } else if (TextUtils.equals(listName, "follow_list")) {
                map = followListExtras;
            }
        }
        return map;
    }

    // Restores the cached per-list log extras when they are younger than two days.
    private static void loadExtras() {
        // This counter is used only by the follow-list loop. The other two lists use index.
        int i = 0;
        // With the empty default, a missing preference skips all parsing and every list stays
        // null.
        String cached = PrefsUtils.getSharedPreferences("kk_global_pref").getString("key_stat_logextra", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject root = new JSONObject(cached);
                // A missing or non-numeric time field throws JSONException, caught below, so
                // nothing is restored.
                if (System.currentTimeMillis() - root.getLong("time") < 172800000) {
                    int index;
                    // Each list is read only if not already loaded, so a later construction never
                    // overwrites it.
                    if (hotListExtras == null) {
                        JSONArray popularArray = root.optJSONArray("popularextra");
                        if (popularArray != null && popularArray.length() > 0) {
                            for (index = 0; index < popularArray.length(); index++) {
                                JSONObject popularItem = popularArray.getJSONObject(index);
                                if (popularItem != null) {
                                    // getString throws if an entry lacks extra_key or extra_value.
                                    // That stops parsing of that entry and of every remaining
                                    // entry and list. Entries with an empty key are skipped.
                                    String popularKey = popularItem.getString("extra_key");
                                    String popularValue = popularItem.getString("extra_value");
                                    if (!TextUtils.isEmpty(popularKey)) {
                                        if (hotListExtras == null) {
                                            hotListExtras = new HashMap();
                                        }
                                        hotListExtras.put(popularKey, popularValue);
                                    }
                                }
                            }
                        }
                    }
                    if (latestListExtras == null) {
                        JSONArray nearbyArray = root.optJSONArray("nearbyextra");
                        if (nearbyArray != null && nearbyArray.length() > 0) {
                            for (index = 0; index < nearbyArray.length(); index++) {
                                JSONObject nearbyItem = nearbyArray.getJSONObject(index);
                                if (nearbyItem != null) {
                                    String nearbyKey = nearbyItem.getString("extra_key");
                                    String nearbyValue = nearbyItem.getString("extra_value");
                                    if (!TextUtils.isEmpty(nearbyKey)) {
                                        if (latestListExtras == null) {
                                            latestListExtras = new HashMap();
                                        }
                                        latestListExtras.put(nearbyKey, nearbyValue);
                                    }
                                }
                            }
                        }
                    }
                    if (followListExtras == null) {
                        JSONArray followArray = root.optJSONArray("followextra");
                        if (followArray != null && followArray.length() > 0) {
                            while (i < followArray.length()) {
                                JSONObject followItem = followArray.getJSONObject(i);
                                if (followItem != null) {
                                    String followKey = followItem.getString("extra_key");
                                    String followValue = followItem.getString("extra_value");
                                    if (!TextUtils.isEmpty(followKey)) {
                                        if (followListExtras == null) {
                                            followListExtras = new HashMap();
                                        }
                                        followListExtras.put(followKey, followValue);
                                    }
                                }
                                i++;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed. Lists filled before the error stay loaded.
                e.printStackTrace();
            }
        }
    }

    public final VideoDetailStat getVideoStat() {
        return this.videoStat;
    }

    /**
     * Refreshes the play figures of the current stat at one elapsedRealtime reading. With a
     * provider, play time, wait time, repeat count and stuck count come from VideoPlayerStatHelper
     * for the provider's session id. Without one, play time is time since entry and the counts are
     * zero. Negative play time is clamped to 0 in both branches. It does nothing when there is no
     * stat.
     */
    private void updateVideoPlayData() {
        if (this.videoStat != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (this.sessionProvider != null) {
                this.videoStat.playTime = VideoPlayerStatHelper.getInstance().getPlayTime(this.sessionProvider.getSessionId(), elapsedRealtime);
                this.videoStat.waitTime = VideoPlayerStatHelper.getInstance().getWaitTime(this.sessionProvider.getSessionId(), elapsedRealtime);
                this.videoStat.playedTimes = VideoPlayerStatHelper.getInstance().getPlayRepeatCount(this.sessionProvider.getSessionId());
                this.videoStat.lagTimes = VideoPlayerStatHelper.getInstance().getStuckCount(this.sessionProvider.getSessionId());
                if (this.videoStat.playTime < 0) {
                    this.videoStat.playTime = 0;
                }
            } else {
                // The millisecond difference is narrowed to int. For example, entry at 10000 and a
                // call at 13500 gives 3500.
                this.videoStat.playTime = (int) (elapsedRealtime - this.enterTimestamp);
                this.videoStat.waitTime = 0;
                this.videoStat.playedTimes = 0;
                this.videoStat.lagTimes = 0;
                if (this.videoStat.playTime < 0) {
                    this.videoStat.playTime = 0;
                }
            }
            LogDelegate.debug("VideoDetailPageStatHelper", "updateVideoPlayData sessionId=" + (this.sessionProvider == null ? -1 : this.sessionProvider.getSessionId()) + " palytime=" + this.videoStat.playTime + " waittime=" + this.videoStat.waitTime + " playedtimes=" + this.videoStat.playedTimes + " lagtimes=" + this.videoStat.lagTimes);
        }
    }

    /**
     * The provider is kept only while a stat exists. With no stat it is cleared, so later updates
     * fall back to elapsed time. postId is only logged and is not compared with the current stat.
     */
    public final void setVideoPlayerParams(long postId, SessionProvider sessionProvider) {
        LogDelegate.debug("VideoDetailPageStatHelper", "setVideoPlayerParams postId=" + postId);
        if (this.videoStat != null) {
            this.sessionProvider = sessionProvider;
        } else {
            this.sessionProvider = null;
        }
    }

    /**
     * Ignored unless postId matches the current stat.
     */
    public final void setPosterUid(long postId, int uid) {
        LogDelegate.debug("VideoDetailPageStatHelper", "setPosterUid postId=" + postId + " uid " + uid);
        if (this.videoStat != null && this.videoStat.postId == postId) {
            this.videoStat.ownerUid = uid;
        }
    }

    /**
     * A first call or a different post starts a fresh stat and resets isFollowed. Re-entering the
     * same post keeps the stat and overwrites only fields given new values: -1 indices and empty
     * strings mean keep the old value. The enter event is built from the resulting stat and sent
     * immediately.
     */
    public final void comeInVideoDetailPage(long postId, int ownerUid, String position, int slideIndex, int positionIndex, String refer, String dispatchId, boolean slide, int slidePos, String extraInfo, int type) {
        LogDelegate.debug("VideoDetailPageStatHelper", "ComeInVideoDetailPage postId=" + postId + " ownerUid=" + ownerUid + " position=" + position + " index=" + positionIndex + " refer=" + refer + " slide=" + slide);
        // The entry time resets on every call, including re-entry to the same post, so fallback
        // play time counts from the latest entry.
        this.enterTimestamp = SystemClock.elapsedRealtime();
        if (this.videoStat == null || this.videoStat.postId != postId) {
            this.videoStat = new VideoDetailStat();
            this.isFollowed = false;
            this.videoStat.postId = postId;
            this.videoStat.ownerUid = ownerUid;
            this.videoStat.dispatchId = TextUtils.isEmpty(dispatchId) ? "" : dispatchId;
            this.videoStat.position = TextUtils.isEmpty(position) ? "" : position;
            this.videoStat.positionIndex = positionIndex;
            this.videoStat.slideIndex = slideIndex;
            // refer is stored as given, so it may be null. position and dispatchId are turned into
            // empty strings instead.
            this.videoStat.refer = refer;
        } else {
            if (!TextUtils.isEmpty(position)) {
                this.videoStat.position = position;
            }
            if (positionIndex != -1) {
                this.videoStat.positionIndex = positionIndex;
            }
            if (slideIndex != -1) {
                this.videoStat.slideIndex = slideIndex;
            }
            if (!TextUtils.isEmpty(refer)) {
                this.videoStat.refer = refer;
            }
            if (!TextUtils.isEmpty(dispatchId)) {
                this.videoStat.dispatchId = dispatchId;
            }
        }
        // These fields are overwritten on every entry, whether or not the post changed.
        this.videoStat.slide = slide ? 1 : 0;
        this.videoStat.slidePos = slidePos;
        this.videoStat.extraInfo = extraInfo;
        this.videoStat.bottomTab = "1";
        this.videoStat.type = type;
        VideoDetailStat videoDetailStat = this.videoStat;
        Map hashMap = new HashMap();
        hashMap.put("post_id", String.valueOf(videoDetailStat.postId));
        hashMap.put("dispatch_id", videoDetailStat.dispatchId);
        hashMap.put("type", String.valueOf(videoDetailStat.type));
        hashMap.put("refer", videoDetailStat.refer);
        hashMap.put("enter_type", String.valueOf(videoDetailStat.enterType));
        // The refer argument is looked up here, not the stored refer. On re-entry with an empty
        // refer the two differ.
        getExtraMap(refer);
        reportVideoDetailEvent("0201004", hashMap);
    }

    /**
     * Negative duration or progress throws IllegalArgumentException before anything else happens.
     * For a matching post, the method refreshes play data, stores slide and download figures, and
     * sends the exit event immediately.
     */
    public final void leaveVideoDetailPage(long postId, @IntRange(from = 0) int duration, @IntRange(from = 0) int progress, int slidePos, String extraInfo, long seqId) {
        android.support.v4.util.Preconditions.checkArgument(duration >= 0, "duration (" + duration + ") is less than 0");
        android.support.v4.util.Preconditions.checkArgument(progress >= 0, "progress (" + progress + ") is less than 0");
        LogDelegate.debug("VideoDetailPageStatHelper", "leaveVideoDetailPage postId=" + postId);
        if (this.videoStat != null && this.videoStat.postId == postId) {
            updateVideoPlayData();
            this.videoStat.slidePos = slidePos;
            this.videoStat.extraInfo = extraInfo;
            VideoDetailStat videoDetailStat = this.videoStat;
            int rate = 0;
            if (this.sessionProvider != null) {
                rate = this.sessionProvider.getSessionId();
                // The session id is turned into a download speed. Without a provider the rate
                // stays 0.
                rate = VideoPlayerStatHelper.getInstance().getDownloadSpeed(rate);
            }
            videoDetailStat.downloadRate = rate;
            // Percentage of the video watched, capped at 100.
            int progressPercent = 0;
            // Zero duration or progress gives 0, which also avoids dividing by zero. For example,
            // progress 45 of duration 60 gives 75. Progress 90 of 60 gives 150, which is capped to
            // 100.
            if (!(duration == 0 || progress == 0)) {
                double ratio = (((double) progress) / ((double) duration)) * 100.0d;
                if (ratio > 100.0d) {
                    progressPercent = 100;
                } else {
                    // The cast truncates, so progress 2 of duration 3 gives 66.
                    progressPercent = (int) ratio;
                }
            }
            LogDelegate.debug("VideoDetailPageStatHelper", "leaveVideoDetailPage postId = " + postId + " downloadRate = " + this.videoStat.downloadRate + " progress = " + progressPercent + " duration = " + duration + " isFollowed = " + this.isFollowed + " exitType = " + this.exitType);
            videoDetailStat = this.videoStat;
            boolean followed = this.isFollowed;
            Map hashMap = new HashMap();
            hashMap.put("post_id", String.valueOf(videoDetailStat.postId));
            hashMap.put("dispatch_id", videoDetailStat.dispatchId);
            hashMap.put("type", String.valueOf(videoDetailStat.type));
            // Masking widens the int uid as an unsigned 32-bit value, so -1 is sent as 4294967295.
            hashMap.put("up_uid", String.valueOf(4294967295L & ((long) videoDetailStat.ownerUid)));
            hashMap.put("refer", videoDetailStat.refer);
            // Type 1 reports video play figures and the duration. Any other type reports picture
            // counts and play time.
            if (videoDetailStat.type == 1) {
                hashMap.put("play_time", String.valueOf(videoDetailStat.playTime));
                hashMap.put("play_progress", String.valueOf(progressPercent));
                hashMap.put("wait_time", String.valueOf(videoDetailStat.waitTime));
                hashMap.put("played_times", String.valueOf(videoDetailStat.playedTimes));
                hashMap.put("lag_times", String.valueOf(videoDetailStat.lagTimes));
                hashMap.put("download_rate", String.valueOf(videoDetailStat.downloadRate));
                hashMap.put("duration", String.valueOf(duration));
            } else {
                hashMap.put("pic_num", String.valueOf(videoDetailStat.picNum));
                hashMap.put("pic_times", String.valueOf(videoDetailStat.picTimes));
                hashMap.put("play_time", String.valueOf(videoDetailStat.playTime));
            }
            hashMap.put("enter_type", String.valueOf(videoDetailStat.enterType));
            hashMap.put("slide", String.valueOf(videoDetailStat.slide));
            hashMap.put("slide_pos", String.valueOf(videoDetailStat.slidePos));
            hashMap.put("followed", String.valueOf(followed ? 1 : 0));
            hashMap.put("seqid", String.valueOf(seqId));
            getExtraMap(this.videoStat.refer);
            reportVideoDetailEvent("0201005", hashMap);
        }
        // Cleared even when the post did not match or no stat exists, so the next page starts
        // without a provider.
        this.sessionProvider = null;
    }

    public final void markAddFollow(long postId) {
        LogDelegate.debug("VideoDetailPageStatHelper", "markAddFollow postId=" + postId);
        // Follow, like and comment marks are all ignored unless a stat exists for this post id.
        // Each first refreshes play data so the stat is current.
        if (this.videoStat != null && this.videoStat.postId == postId) {
            updateVideoPlayData();
            // Set before the report so the later exit event sends followed=1.
            this.isFollowed = true;
            AlgoUserFollowStat.reportFollowClick(this.videoStat.postId, this.videoStat.ownerUid, 1, this.videoStat.dispatchId, this.videoStat.refer, 3, 0, 2);
        }
    }

    public final void markClickLike(long postId, boolean liked) {
        LogDelegate.debug("VideoDetailPageStatHelper", "markClickLike postId=" + postId);
        if (this.videoStat != null && this.videoStat.postId == postId) {
            updateVideoPlayData();
            VideoDetailStat videoDetailStat = this.videoStat;
            if (videoDetailStat != null) {
                // liked is passed through, so the same call reports both liking and unliking.
                VideoLikeStat.reportVideoLike(videoDetailStat.postId, videoDetailStat.ownerUid, videoDetailStat.type, videoDetailStat.dispatchId, videoDetailStat.refer, liked, 3);
            }
        }
    }

    public final void markPublishComment(long postId, long commentedId) {
        LogDelegate.debug("VideoDetailPageStatHelper", "markPublishComment postId=" + postId + " commented_id=" + commentedId);
        if (this.videoStat != null && this.videoStat.postId == postId) {
            updateVideoPlayData();
            // The commented id is kept in the stat as well as sent as reply_to. refer is left out
            // of the map when null.
            this.videoStat.replyToId = commentedId;
            VideoDetailStat videoDetailStat = this.videoStat;
            Map hashMap = new HashMap();
            hashMap.put("video_id", String.valueOf(videoDetailStat.postId));
            hashMap.put("dispatch_id", videoDetailStat.dispatchId);
            hashMap.put("reply_to", String.valueOf(videoDetailStat.replyToId));
            hashMap.put("up_uid", String.valueOf(4294967295L & ((long) videoDetailStat.ownerUid)));
            hashMap.put("play_time", String.valueOf(videoDetailStat.playTime));
            hashMap.put("wait_time", String.valueOf(videoDetailStat.waitTime));
            hashMap.put("played_times", String.valueOf(videoDetailStat.playedTimes));
            hashMap.put("lag_times", String.valueOf(videoDetailStat.lagTimes));
            if (videoDetailStat.refer != null) {
                hashMap.put("refer", videoDetailStat.refer);
            }
            hashMap.put("slide", String.valueOf(videoDetailStat.slide));
            hashMap.put("bottom_tab", videoDetailStat.bottomTab);
            getExtraMap(this.videoStat.refer);
            // Sent immediately with bottom_tab, which comeInVideoDetailPage sets to "1".
            reportVideoDetailEvent("0202009", hashMap);
        }
    }

    public final void markInVideoDetail(long postId) {
        LogDelegate.debug("VideoDetailPageStatHelper", "markInVideoDetail postId=" + postId);
        // Replaces any unsent slide record. The post id goes into timeMillis and the download
        // progress starts at 0.
        this.slideStat = new StatRecord();
        this.slideStat.timeMillis = postId;
    }

    public final void setDownloadProcess(int process) {
        // Ignored while no slide record is open.
        if (this.slideStat != null) {
            this.slideStat.index = process;
        }
    }

    public final void reportSlideVideoDetailPage(long postId, byte slide) {
        LogDelegate.debug("VideoDetailPageStatHelper", "reportSlideVideoDetailPage postId=" + postId + " slide=" + slide);
        // Sent, deferred, only when the record's post id matches. The record is then dropped, so
        // each one is reported at most once.
        if (this.slideStat != null && this.slideStat.timeMillis == postId) {
            this.slideStat.type = slide;
            BLiveStatApi statApi = BLiveStatApi.getInstance();
            StatRecord statRecord = this.slideStat;
            Map hashMap = new HashMap();
            hashMap.put("post_id", String.valueOf(statRecord.timeMillis));
            hashMap.put("slide", String.valueOf(statRecord.type));
            hashMap.put("download_process", String.valueOf(statRecord.index));
            statApi.reportGeneralEventDefer("0301006", hashMap);
            this.slideStat = null;
        }
    }

    /**
     * Detail-page events go out immediately, unlike the deferred slide event.
     */
    private static void reportVideoDetailEvent(String eventId, Map<String, String> map) {
        LogDelegate.debug("VideoDetailPageStatHelper", "reportVideoDetailEvent event=" + map);
        BLiveStatApi.getInstance().reportGeneralEventImmediately(eventId, map);
    }

    public static String toLabel(String name) {
        return "label_" + name;
    }

    public final void setExitType(int exitType) {
        this.exitType = exitType;
    }

    public final void clearSessionProvider() {
        this.sessionProvider = null;
    }

    /**
     * A non-empty label wins and becomes label_ plus the label. Otherwise source picks the name: 1
     * to 4 give personal_list, 5 gives hot_list, 6 and 7 give follow_list, 8 gives recommend, and
     * other values give others. Source 0 gives push or ring for the listed subSource values and
     * unknown for the rest. For example, source 0 with subSource 16 gives ring, and with subSource
     * 99 gives unknown.
     */
    public static String resolvePageSource(int source, int subSource, String label) {
        String result;
        if (!TextUtils.isEmpty(label)) {
            result = toLabel(label);
        } else {
            result = "unknown";
            switch (source) {
                case 0:
                    if (subSource == 15 || subSource == 35 || subSource == 21 || subSource == 36 || subSource == 33 || subSource == 30 || subSource == 34 || subSource == 37 || subSource == 10) {
                        result = "push";
                        break;
                    } else if (subSource == 32 || subSource == 16 || subSource == 6) {
                        result = "ring";
                        break;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    result = "personal_list";
                    break;
                case 5:
                    result = "hot_list";
                    break;
                case 6:
                case 7:
                    result = "follow_list";
                    break;
                case 8:
                    result = "recommend";
                    break;
                default:
                    result = "others";
                    break;
            }
        }
        return result;
    }
}
