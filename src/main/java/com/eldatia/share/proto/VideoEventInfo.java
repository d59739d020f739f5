/*
 * Holds one topic or event entry and converts it between three forms: an Android Parcel, a binary
 * layout written to a ByteBuffer through ProtoSerializer, and JSON that is read field by field.
 * Fields inherited from TopicBaseData (eventId, mainTitle, viceTitle, bannerUrl) are carried along
 * with the fields declared here. writeToParcel, marshall and unmarshall all use one fixed field
 * order, and size must count exactly what marshall writes. Extra attributes arrive as strings in
 * mapAttrInfo. Getters parse those strings on demand, and getOwner and getDuetInfo cache the
 * object they parse the first time.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.proto.model.OriginalInfo;
import com.eldatia.share.proto.model.TopicBaseData;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.utils.GsonHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.reflect.Type;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

@Keep
public class VideoEventInfo extends TopicBaseData implements Parcelable, JsonUnmarshallable, Marshallable {

    /**
     * Event type: 1 for official events, 2 for web events.
     */
    public byte eventType;
    public String tagName;
    public byte category;
    public byte token;
    public String entryUrl;
    // Banner dimensions
    public int bannerHeight;
    public int bannerWidth;
    // Web urls
    public String webUrl;
    public String viceWebUrl;
    // Numbers
    public int playCnt;
    public int postCnt;
    // Misc
    public String titleColor;
    public byte opacity;
    public byte status;

    /**
     * The map is created here, and both decoders fill this same instance in place rather than
     * assigning a new map, so the field is never null.
     */
    public Map<String, String> mapAttrInfo = new HashMap<>();

    public boolean isWebEvent() {
        return this.eventType == 2;
    }

    public boolean isOfficialEvent() {
        return this.eventType == 1;
    }

    /////////////////////////////////////
    // Android's Parcelable interface
    /////////////////////////////////////

    public static final Creator<VideoEventInfo> CREATOR = new VideoEventInfoCreator();

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in the same order that marshall uses, and reading a parcel back must follow
        // this order. mOwner and mDuetInfo are not written; after reading they are parsed again
        // from mapAttrInfo.
        dest.writeLong(this.eventId);
        dest.writeByte(this.eventType);
        dest.writeString(this.tagName);
        dest.writeString(this.mainTitle);
        dest.writeString(this.viceTitle);
        dest.writeByte(this.category);
        dest.writeByte(this.token);
        dest.writeString(this.entryUrl);
        dest.writeString(this.bannerUrl);
        dest.writeInt(this.bannerHeight);
        dest.writeInt(this.bannerWidth);
        dest.writeString(this.webUrl);
        dest.writeString(this.viceWebUrl);
        dest.writeInt(this.playCnt);
        dest.writeInt(this.postCnt);
        dest.writeString(this.titleColor);
        dest.writeByte(this.opacity);
        dest.writeByte(this.status);
        dest.writeMap(this.mapAttrInfo);
    }

    /////////////////////////////////////
    // Marshallable interface
    /////////////////////////////////////

    @Override
    public int size() {  // Hint to Proto's marshalling engine
        // The fixed-width part totals 29 bytes: 10 for eventId, eventType and status, plus 8 for
        // the two banner ints, plus 8 for the two counts, plus 3 for the other bytes. Every string
        // and the map add their own sizes as ProtoSerializer computes them, so any field added to
        // marshall must also be counted here.
        return 8 + 1 + 1 // eventId + eventType + status
                + 4 * 2 // bannerWidth + bannerHeight
                + 4 * 2 // playCnt + postCnt
                + 1 * 3 // opacity + token + category
                + ProtoSerializer.calcMarshallSize(this.tagName) // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.mainTitle) // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.viceTitle) // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.entryUrl)  // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.bannerUrl)  // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.webUrl)  // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.viceWebUrl)  // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.titleColor)  // length of utf-8 marshalled string
                + ProtoSerializer.calcMarshallSize(this.mapAttrInfo);  // length of utf-8 marshalled strings
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.eventId);  // 8
        out.put(this.eventType);  // 1
        ProtoSerializer.marshall(out, this.tagName);
        ProtoSerializer.marshall(out, this.mainTitle);
        ProtoSerializer.marshall(out, this.viceTitle);
        out.put(this.category); // 1
        out.put(this.token); // 1
        ProtoSerializer.marshall(out, this.entryUrl);
        ProtoSerializer.marshall(out, this.bannerUrl);
        out.putInt(this.bannerHeight);
        out.putInt(this.bannerWidth);
        ProtoSerializer.marshall(out, this.webUrl);
        ProtoSerializer.marshall(out, this.viceWebUrl);
        out.putInt(this.playCnt);
        out.putInt(this.postCnt);
        ProtoSerializer.marshall(out, this.titleColor);
        out.put(this.opacity);
        out.put(this.status);
        // The map is written with String as its value class, which matches the String key and
        // value classes that unmarshall reads.
        ProtoSerializer.marshall(out, this.mapAttrInfo, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in exactly the order marshall writes. A buffer that ends too soon makes a
        // ByteBuffer getter throw BufferUnderflowException, which is rethrown as
        // InvalidProtocolData. Fields read before that point keep their new values.
        try {
            this.eventId = in.getLong();  // 8
            this.eventType = in.get();
            this.tagName = ProtoSerializer.unMarshallString(in);
            this.mainTitle = ProtoSerializer.unMarshallString(in);
            this.viceTitle = ProtoSerializer.unMarshallString(in);
            this.category = in.get();
            this.token = in.get();
            this.entryUrl = ProtoSerializer.unMarshallString(in);
            this.bannerUrl = ProtoSerializer.unMarshallString(in);
            this.bannerHeight = in.getInt();
            this.bannerWidth = in.getInt();
            this.webUrl = ProtoSerializer.unMarshallString(in);
            this.viceWebUrl = ProtoSerializer.unMarshallString(in);
            this.playCnt = in.getInt();
            this.postCnt = in.getInt();
            this.titleColor = ProtoSerializer.unMarshallString(in);
            this.opacity = in.get();
            this.status = in.get();
            // Entries go into the existing mapAttrInfo instance instead of a fresh map.
            ProtoSerializer.readMap(in, this.mapAttrInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /////////////////////////////////////
    // JsonUnmarshallable interface
    /////////////////////////////////////

    public JSONObject marshallJson() throws JSONException {
        // This type is only decoded from JSON, so any call here throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        // isNull is true both for a missing key and for a JSON null, so either case leaves the
        // current field value unchanged. Only keys that are present and non-null overwrite a
        // field.
        if (!json.isNull("eventId")) {
            this.eventId = JsonHelper.getLong(json, "eventId", 0L);
        }
        if (!json.isNull("eventType")) {
            this.eventType = JsonHelper.getByte(json, "eventType");
        }
        if (!json.isNull("tagName")) {
            this.tagName = json.getString("tagName");
        }
        if (!json.isNull("mainTitle")) {
            this.mainTitle = json.getString("mainTitle");
        }
        if (!json.isNull("viceTitle")) {
            this.viceTitle = json.getString("viceTitle");
        }
        if (!json.isNull("category")) {
            this.category = JsonHelper.getByte(json, "category");
        }
        if (!json.isNull("token")) {
            this.token = JsonHelper.getByte(json, "token");
        }
        if (!json.isNull("entryUrl")) {
            this.entryUrl = json.getString("entryUrl");
        }
        if (!json.isNull("bannerUrl")) {
            this.bannerUrl = json.getString("bannerUrl");
        }
        if (!json.isNull("bannerHeight")) {
            this.bannerHeight = JsonHelper.getInt(json, "bannerHeight");
        }
        if (!json.isNull("bannerWidth")) {
            this.bannerWidth = JsonHelper.getInt(json, "bannerWidth");
        }
        if (!json.isNull("webUrl")) {
            this.webUrl = json.getString("webUrl");
        }
        if (!json.isNull("viceWebUrl")) {
            this.viceWebUrl = json.getString("viceWebUrl");
        }
        if (!json.isNull("playCnt")) {
            this.playCnt = JsonHelper.getInt(json, "playCnt");
        }
        if (!json.isNull("postCnt")) {
            this.postCnt = JsonHelper.getInt(json, "postCnt");
        }
        if (!json.isNull("titleColor")) {
            this.titleColor = json.getString("titleColor");
        }
        if (!json.isNull("opacity")) {
            this.opacity = JsonHelper.getByte(json, "opacity");
        }
        if (!json.isNull("status")) {
            this.status = JsonHelper.getByte(json, "status");
        }
        if (!json.isNull("mapAttrInfo")) {
            // Entries go into the existing mapAttrInfo instance, as in unmarshall.
            JsonHelper.getMap(json, "mapAttrInfo", this.mapAttrInfo, String.class, String.class);
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("VideoEventInfo{");
        sb.append("eventId=").append(eventId);
        sb.append(", eventType=").append(eventType);
        sb.append(", tagName='").append(tagName).append('\'');
        sb.append(", mainTitle='").append(mainTitle).append('\'');
        sb.append(", viceTitle='").append(viceTitle).append('\'');
        sb.append(", category=").append(category);
        sb.append(", token=").append(token);
        sb.append(", entryUrl='").append(entryUrl).append('\'');
        sb.append(", bannerUrl='").append(bannerUrl).append('\'');
        sb.append(", bannerHeight=").append(bannerHeight);
        sb.append(", bannerWidth=").append(bannerWidth);
        sb.append(", webUrl='").append(webUrl).append('\'');
        sb.append(", viceWebUrl='").append(viceWebUrl).append('\'');
        sb.append(", playCnt=").append(playCnt);
        sb.append(", postCnt=").append(postCnt);
        sb.append(", titleColor='").append(titleColor).append('\'');
        sb.append(", opacity=").append(opacity);
        sb.append(", status=").append(status);
        sb.append(", mapAttrInfo=").append(mapAttrInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns 0 when the key is absent or its value does not parse. For example, "120" gives 120
     * and "abc" gives 0. A key mapped to null also gives 0, because Integer.valueOf(null) throws
     * NumberFormatException, which is caught.
     */
    public int getEntryWidth() {
        if (mapAttrInfo.containsKey("entryWidth")) {
            try {
                return Integer.valueOf(mapAttrInfo.get("entryWidth"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Behaves the same as getEntryWidth but reads the entryHeight key.
     */
    public int getEntryHeight() {
        if (mapAttrInfo.containsKey("entryHeight")) {
            try {
                return Integer.valueOf(mapAttrInfo.get("entryHeight"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    // owner parsed lazily from the ownerInfo entry of mapAttrInfo
    private UserInfoStruct mOwner;

    @Nullable
    public UserInfoStruct getOwner() {
        // The ownerInfo value is JSON text. Gson decodes it into a string map using the Type from
        // VideoEventInfoMapType, and UserInfoStructParser then builds the struct. Any failure is
        // caught and leaves mOwner null, so the next call tries the parse again.
        if (mOwner == null && mapAttrInfo.containsKey("ownerInfo")) {
            try {
                Type mapType = new VideoEventInfoMapType(this).getType();
                Map<String, String> map = GsonHolder.getDefaultGson().fromJson(
                        mapAttrInfo.get("ownerInfo"), mapType);
                mOwner = UserInfoStructParser.fromMap(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mOwner;
    }

    public int getSubType() {
        int sub_type = 0;
        if (mapAttrInfo.containsKey("sub_type")) {
            final String subtype = mapAttrInfo.get("sub_type");
            // An absent or empty value gives 0. A non-numeric value throws NumberFormatException
            // to the caller, because this getter does not catch it.
            sub_type = TextUtils.isEmpty(subtype) ? 0 : Integer.parseInt(subtype);
        }
        return sub_type;
    }

    public static final String KEY_SHARE_URL = "share_url";


    /////////////////////////////////////////////////////////
    // Duet (合拍视频)
    /////////////////////////////////////////////////////////

    private OriginalInfo mDuetInfo;

    /**
     * Calls getDuetInfo twice, but only the first call parses; the second returns the cached
     * object.
     */
    public boolean isDuetOriginVideoExist() {
        return getDuetInfo() != null && !TextUtils.isEmpty(getDuetInfo().oriUrl);
    }

    @Nullable
    public OriginalInfo getDuetInfo() {
        // Parsing uses GsonHolder.getGson() and is not wrapped in a try block, so malformed
        // duet_info throws to the caller. If Gson returns null, the field stays null and the next
        // call parses again.
        if (mDuetInfo == null && mapAttrInfo.containsKey("duet_info")) {
            mDuetInfo = GsonHolder.getGson().fromJson(mapAttrInfo.get("duet_info"), OriginalInfo.class);
        }
        return mDuetInfo;
    }

    public String getDuetOriginVideoUrl() {
        return getDuetInfo() == null ? "" : getDuetInfo().oriUrl;
    }

    public int getDuetOriginPosterUid() {
        // oriUid is parsed again on each call, and a null or non-numeric value throws
        // NumberFormatException.
        return getDuetInfo() == null ? 0 : Integer.parseInt(getDuetInfo().oriUid);
    }

    public String getDuetOriginNickName() {
        return getDuetInfo() == null ? "" : getDuetInfo().oriNickName;
    }

    public long getDuetOriginPostId() {
        // oriPostId is parsed to a long on each call, and a null or non-numeric value throws
        // NumberFormatException.
        return getDuetInfo() == null ? 0L : Long.parseLong(getDuetInfo().oriPostId);
    }

    public String getDuetOriginSoundId() {
        // Returns null rather than an empty string when there is no duet info, unlike the url and
        // nickname getters.
        return getDuetInfo() == null ? null : getDuetInfo().oriSoundId;
    }

    public String getDuetOriginMusicId() {
        return getDuetInfo() == null ? null : getDuetInfo().oriMusicId;
    }

    public int getFansCount() {
        // Only NumberFormatException is caught, which also covers a key mapped to null. Absent or
        // unparsable values give 0.
        if (mapAttrInfo.containsKey("fansCnt")) {
            try {
                return Integer.valueOf(mapAttrInfo.get("fansCnt"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isFollow() {
        // True only for the exact string "1". TextUtils.equals accepts null, so a missing key
        // gives false.
        return TextUtils.equals("1", mapAttrInfo.get("isFollow"));
    }

    public int getNewRecomPostCnt() {
        // Parsed the same way as getFansCount, returning 0 when the key is absent or its value
        // does not parse.
        if (mapAttrInfo.containsKey("newRecomPostCnt")) {
            try {
                return Integer.valueOf(mapAttrInfo.get("newRecomPostCnt"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public long getLatsTime() {
        String time = mapAttrInfo.get("lastTime");
        // An absent or empty value gives 0. A non-numeric value throws NumberFormatException to
        // the caller.
        return TextUtils.isEmpty(time) ? 0 : Long.valueOf(time);
    }

    public boolean isMyOwnTopic() {
        // Compares the parsed owner's uid with the session uid. The result is false when ownerInfo
        // is absent or fails to parse.
        return getOwner() != null && getOwner().uid == UserSession.getUid();
    }

    public boolean isMusicOrSoundTopic() {
        // eventType 5 or 6 counts here, while isSoundTopic accepts only 6.
        return eventType == 5 || eventType == 6;
    }

    public boolean isDuet() {
        // This reads sub_type from mapAttrInfo, whereas isDuetTopic tests eventType, so the two
        // checks can disagree.
        return getSubType() == 7;
    }

    public boolean isSoundTopic() {
        return eventType == 6;
    }

    //duet topic(合拍)
    public boolean isDuetTopic() {
        return eventType == 8;
    }

}
