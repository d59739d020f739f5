/*
 * Holds a string attribute map for a message, with public key names for user and post fields. It
 * can be read from the binary protocol and passed through a Parcel as one whole map. It cannot be
 * written to the binary protocol, because size and marshall throw UnsupportedOperationException.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class KKMsgAttriMapInfo implements Parcelable,Marshallable {

    /**
     * user abbreviation info key
     */
    public static final String KEY_USER_INFO_NICKNAME = "nick_name";
    public static final String KEY_USER_INFO_AVATAR = "data1";
    public static final String KEY_USER_RELATIONS = "acquaintInfo";

    /**
     * post info key
     */
    public static final String KEY_POST_INFO_MSGTEXT = "msg_text";
    public static final String KEY_POST_INFO_LIKECOUNT = "like_count";
    public static final String KEY_POST_INFO_VIDEOURL = "video_url";
    public static final String KEY_POST_INFO_VIDEOWIDTH = "video_width";
    public static final String KEY_POST_INFO_VIDEOHEIGHT = "video_height";

    public static final String KEY_POST_INFO_THUMB = "url_0";

    public Map<String,String> attriinfos = new HashMap<String, String>();

    public KKMsgAttriMapInfo() {
    }

    protected KKMsgAttriMapInfo(Parcel in) {
        // Reads back the map written by writeMap in writeToParcel, so both sides must stay a
        // single map; the result replaces the initial empty map.
        attriinfos = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<KKMsgAttriMapInfo> CREATOR = new KKMsgAttriMapInfoCreator();


    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The binary form is the map alone, with no other field before or after it.
        ProtoSerializer.readMap(in, attriinfos, String.class, String.class);
    }

    //#region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(attriinfos);
    }
    //#endregion

    @Override
    public String toString() {
        // Example: a map {a=b} prints as KKMsgAttriMapInfo[attriinfos = {a=b}].
        String format = "attriinfos = %s";
        String print = String.format(format, attriinfos.toString());

        format = "KKMsgAttriMapInfo[%s]";
        print = String.format(format, print);
        return print;
    }
}
