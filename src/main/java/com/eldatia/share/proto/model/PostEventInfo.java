/*
 * Parses hashtag-to-event entries from a JSON array string into either an ordered list of pairs or
 * a case-insensitive map keyed by the lowercased hashtag. Each entry carries an event id, a type
 * byte, a web URL and a subtype. The instances also travel through a Parcel. Parse errors are
 * printed and swallowed, so callers get whatever was parsed before the failure.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.eldatia.share.proto.networkclient.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostEventInfo implements Parcelable {
    public long eventId;
    public byte eventType;
    public String webUrl;
    public int subtype;

    /**
     * Instances come only from the parsers in this class or from a Parcel.
     */
    private PostEventInfo() {
    }

    PostEventInfo(Parcel p) {
        this.eventId = p.readLong();
        this.eventType = p.readByte();
        this.webUrl = p.readString();
        this.subtype = p.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flag) {
        p.writeLong(this.eventId);
        p.writeByte(this.eventType);
        p.writeString(this.webUrl);
        p.writeInt(this.subtype);
    }

    public boolean isWebEvent() {
        return this.eventType == 2;
    }
    public boolean isDuetEvent(){return this.subtype == 7;}
    public boolean isOfficialEvent() {
        return eventType == 1;
    }

    /**
     * Looks only at extras key 10. If that key is absent or the map is empty, the map passed in is
     * returned unchanged; otherwise the string stored under key 10 is parsed by the string
     * overload.
     */
    public static Map<String, PostEventInfo> getPostEventInfo(@NonNull HashMap<Short, String> extrsMap, Map<String, PostEventInfo> hashtagEvent) {
        if (extrsMap.size() > 0) {
            if (extrsMap.containsKey(Short.valueOf((short) 10))) {
                hashtagEvent = getPostEventInfo(extrsMap.get(Short.valueOf((short) 10)), hashtagEvent);
            }
        }
        return hashtagEvent;
    }

    @Nullable
    public static List<Pair<String, PostEventInfo>> getPostEventInfoList(String hashtag_json) {
        // Rejects null, the empty string, and the literal text null in any case and with
        // surrounding spaces, returning null for all of them.
        if (hashtag_json != null && !TextUtils.isEmpty(hashtag_json) && !"null".equalsIgnoreCase(hashtag_json.trim())) {
            List<Pair<String, PostEventInfo>> hashtagEventList = null;
            JSONArray array;
            try {
                array = new JSONArray(hashtag_json);
                int arrayLen = array.length();
                // An empty array also gives null, never an empty list.
                if(arrayLen > 0) {
                    hashtagEventList = new ArrayList<>();
                }else{
                    return null;
                }
                JSONObject json;
                String hashtag;
                PostEventInfo eventInfo;
                for (int i = 0; i < arrayLen; ++i) {
                    // getJSONObject throws if an element is not an object; the catch below then
                    // returns the pairs collected so far.
                    json = array.getJSONObject(i);
                    // The hashtag is lowercased and entries with an empty hs_tg are skipped.
                    // Duplicate hashtags are kept as separate pairs, in array order.
                    hashtag = json.optString("hs_tg").toLowerCase();
                    if (!TextUtils.isEmpty(hashtag)) {
                        eventInfo = new PostEventInfo();
                        // A missing ev_id falls back to the 0L passed in; missing ev_tp and
                        // sub_type become 0, and a missing wb_url becomes "". The ev_tp int is
                        // cast to a byte, so for example 258 becomes 2.
                        eventInfo.eventId = JsonHelper.getLong(json, "ev_id", 0L);
                        eventInfo.eventType = (byte) json.optInt("ev_tp");
                        eventInfo.webUrl = json.optString("wb_url");
                        eventInfo.subtype = json.optInt("sub_type");
                        hashtagEventList.add(new Pair<>(hashtag, eventInfo));
                    }
                }
                return hashtagEventList;
            } catch (JSONException e) {
                e.printStackTrace();
                // 已解析出的部分结果仍然返回
                return hashtagEventList;
            }catch (Throwable e){
                e.printStackTrace();
                return hashtagEventList;
            }
        } else {
            return null;
        }
    }

    /**
     * A non-empty array replaces the caller's map with a new case-insensitive TreeMap, so the
     * caller's earlier entries are dropped, and a later duplicate hashtag overwrites an earlier
     * one. An empty array keeps the map passed in, or returns an immutable empty map if that was
     * null. Invalid input returns the map passed in, which may be null.
     */
    public static Map<String, PostEventInfo> getPostEventInfo(String postEvent, Map<String, PostEventInfo> eventInfoMap) {
        if (postEvent != null && !TextUtils.isEmpty(postEvent) && !"null".equalsIgnoreCase(postEvent.trim())) {
            try {
                JSONArray array = new JSONArray(postEvent);
                int arrayLen = array.length();
                if (arrayLen > 0) {
                    eventInfoMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                } else if (eventInfoMap == null) {
                    // Nothing is put into this immutable map, because the loop below runs zero
                    // times when arrayLen is 0.
                    eventInfoMap = Collections.emptyMap();
                }

                for (int i = 0; i < arrayLen; ++i) {
                    JSONObject json = array.getJSONObject(i);
                    String hashtag = json.optString("hs_tg").toLowerCase();
                    if (!TextUtils.isEmpty(hashtag)) {
                        PostEventInfo eventInfo = new PostEventInfo();
                        eventInfo.eventId = JsonHelper.getLong(json, "ev_id", 0L);
                        eventInfo.eventType = (byte) json.optInt("ev_tp");
                        eventInfo.webUrl = json.optString("wb_url");
                        eventInfo.subtype = json.optInt("sub_type");
                        eventInfoMap.put(hashtag, eventInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable e){
                e.printStackTrace();
            }

            return eventInfoMap;
        } else {
            return eventInfoMap;
        }
    }

    /**
     * A null or empty map gives null, not an empty array. The ids follow the map's iteration
     * order, which for the TreeMap built above is sorted by hashtag.
     */
    public static long[] getEventIds(@Nullable Map<String, PostEventInfo> hashTagEventMap) {
        int count = hashTagEventMap == null ? 0 : hashTagEventMap.size();
        if (count > 0) {
            long[] ids = new long[count];
            int i = 0;

            for (PostEventInfo val : hashTagEventMap.values()) {
                ids[i++] = val.eventId;
            }
            return ids;
        } else {
            return null;
        }
    }

    public static final Creator<PostEventInfo> CREATOR = new PostEventInfoCreator() ;
}
