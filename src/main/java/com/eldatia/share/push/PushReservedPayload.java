/*
 * Holds the reserved extra fields of a push, given either directly or parsed from a JSON string.
 * Parsing never throws on bad input. Each field starts at a default (0, an empty string, an empty
 * map, or 1 for is_bpt), and numeric strings that do not parse fall back to 0. A JSONException
 * leaves every field not yet read at its default. Two user-status prefs can override push_flag and
 * la_ui_type in the parsed object before any field is read.
 */
package com.eldatia.share.push;

import android.text.TextUtils;

import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

public final class PushReservedPayload {
    public final String locAvatar;
    public final String locSharer;
    public final String videoUrl;
    public final Map<String, Integer> highlightMap;
    public final long seqId;
    public final int uid;
    public final int txtType;
    public final int pushFlag;
    public int lowActTime;
    public int laStGap;
    public int laUiType;
    public int posterUid;
    public int isBpt;

    /**
     * A null highlight map is replaced by an empty one, so highlightMap is never null with either
     * constructor.
     */
    public PushReservedPayload(String videoUrl, String locAvatar, String locSharer, Map<String, Integer> highlightMap, long seqId, int uid, int txtType, int pushFlag, int lowActTime, int laStGap, int laUiType, int posterUid, int isBpt) {
        this.locAvatar = locAvatar;
        this.locSharer = locSharer;
        if (highlightMap != null) {
            this.highlightMap = highlightMap;
        } else {
            this.highlightMap = new HashMap();
        }

        this.seqId = seqId;
        this.uid = uid;
        this.txtType = txtType;
        this.videoUrl = videoUrl;
        this.pushFlag = pushFlag;
        this.lowActTime = lowActTime;
        this.laStGap = laStGap;
        this.laUiType = laUiType;
        this.posterUid = posterUid;
        this.isBpt = isBpt;
    }

    /**
     * A null or empty string skips parsing and yields all the defaults.
     */
    public PushReservedPayload(String jsonStr) {
        long seq = 0L;
        int uid = 0;
        int txtType = 0;
        int pushFlag = 0;
        int lowActTime = 0;
        int laStGap = 0;
        int laUiType = 0;
        int posterUid = 0;
        int isBpt = 1;
        String loc_avatar = "";
        String loc_nickname = "";
        String tmpVideoUrl = "";
        Map<String, Integer> localHighlightMap = new HashMap();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                // The override writes push_flag 3 into the parsed object, so it wins over any
                // value carried by the push.
                if (PrefsHolder.userStatusPrefs.forceShowLowActDialog.get()) {
                    json.put("push_flag", 3);
                }
                if (PrefsHolder.userStatusPrefs.forceChangeShowLowActDialogUiType.get()) {
                    json.put("la_ui_type", PrefsHolder.userStatusPrefs.changedLowActDialogUiType.get());
                }
                loc_avatar = json.optString("loc-avatar");
                loc_nickname = json.optString("loc-sharer");
                tmpVideoUrl = json.optString("video_url");
                try {
                    String seqStr = json.optString("seqid");
                    // seqid is read as a string: "123" gives 123, while "" or a missing key gives
                    // 0, and "abc" gives 0 after a printed stack trace.
                    seq = TextUtils.isEmpty(seqStr) ? 0L : Long.valueOf(seqStr);
                } catch (NumberFormatException e) {
                    seq = 0L;
                    e.printStackTrace();
                }
                try {
                    String uidStr = json.optString("uid");
                    // The value is parsed as a long and then narrowed to int, so large values
                    // wrap: "3000000000" becomes -1294967296.
                    uid = TextUtils.isEmpty(uidStr) ? 0 : (int) (long) Long.valueOf(uidStr);
                } catch (NumberFormatException e) {
                    uid = 0;
                    e.printStackTrace();
                }
                // optInt returns 0 for a missing or non-numeric value, and la_st_gap and
                // la_ui_type state that default explicitly.
                txtType = json.optInt("txt_type");
                JSONArray arr = json.optJSONArray("replace_content");
                localHighlightMap = parseHighlightMap(arr);
                pushFlag = json.optInt("push_flag");
                lowActTime = json.optInt("low_act_time");
                laStGap = json.optInt("la_st_gap",0);
                laUiType = json.optInt("la_ui_type",0);
                try {
                    // Uses the same long-to-int conversion as uid, and an empty or unparsable
                    // value gives 0.
                    if (!TextUtils.isEmpty(json.optString("poster_uid"))) {
                        posterUid = (int) (long) Long.valueOf(json.optString("poster_uid"));
                    } else {
                        posterUid = 0;
                    }
                } catch (NumberFormatException e) {
                    posterUid = 0;
                    e.printStackTrace();
                }
                // is_bpt defaults to 1, both when the key is absent and when nothing is parsed at
                // all.
                isBpt = json.optInt("is_bpt", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.locAvatar = loc_avatar;
        this.locSharer = loc_nickname;
        this.videoUrl = tmpVideoUrl;
        this.highlightMap = localHighlightMap;
        this.seqId = seq;
        this.uid = uid;
        this.txtType = txtType;
        this.pushFlag = pushFlag;
        this.lowActTime = lowActTime;
        this.laStGap = laStGap;
        this.laUiType = laUiType;
        this.posterUid = posterUid;
        this.isBpt = isBpt;
    }

    /**
     * Maps each entry's text to its color. Entries with empty text are dropped, a missing color
     * becomes 0, and a repeated text keeps the last color. A null array logs an error and yields
     * an empty map.
     */
    private static Map<String, Integer> parseHighlightMap(JSONArray tmpArray) {
        Map<String, Integer> tmpHighlightMap = new HashMap();
        if (tmpArray != null) {
            for (int i = 0; i < tmpArray.length(); i++) {
                // optJSONObject returns null for an entry that is not an object; such entries are
                // skipped.
                JSONObject json = tmpArray.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                String s = json.optString("text");
                int c = json.optInt("color");
                if (!TextUtils.isEmpty(s)) {
                    tmpHighlightMap.put(s, c);
                }
            }
        } else {
            LogDelegate.error("PushReservedPayload", "getPushPayloadHighlightMap error, array is null");
        }
        return tmpHighlightMap;
    }
}
