/*
 * Carries a version number and a string-to-string attribute map for a user. It can be read from
 * the binary protocol, a Parcel or JSON, and written to the binary protocol and a Parcel. The
 * binary layout is a 4-byte version followed by the map as ProtoSerializer encodes it. The Parcel
 * layout is the version, an entry count, then key and value strings in alternation.
 * getUserRelationType derives the relation from the acq_info entry.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.proto.user.UserRelationType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class AppUserInfoMap implements Parcelable, JsonUnmarshallable, Marshallable {
    public int version;
    public HashMap<String, String> infos = new HashMap<String, String>();


    public AppUserInfoMap() {

    }


    public AppUserInfoMap(Parcel in) {
        this.version = in.readInt();
        // A size of 0 or less adds no entries; the read order must mirror writeToParcel.
        int size = in.readInt();
        String key;
        String value;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                key = in.readString();
                value = in.readString();
                infos.put(key, value);
            }
        }

    }


    public static final Creator<AppUserInfoMap> CREATOR = new AppUserInfoMapCreator();


    @Override
    public int size() {
        // Four bytes for the int version plus whatever ProtoSerializer needs for the map.
        return 4 + ProtoSerializer.calcMarshallSize(infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(version);
        ProtoSerializer.marshall(out, infos, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.getInt();
            ProtoSerializer.readMap(in, infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            LogDelegate.warnWithThrowable("UserInfoMap", "unMarshall fail", e);
        }
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        // Example output: [version:2,infos:[k:v, ]]; every entry, including the last, is followed
        // by a comma and a space.
        builder.append("[version:" + version + ",infos:[");

        for (Map.Entry<String, String> entry : infos.entrySet()) {
            builder.append(entry.getKey()).append(":").append(entry.getValue()).append(", ");
        }

        builder.append("]]");

        return builder.toString();
    }

    //#region Parcelable 所需要实现的接口
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(infos.size());
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
    //#endregion Parcelable 所需要实现的接口


    //#region JsonUnmarshalable
    public JSONObject marshallJson() throws JSONException {
        // Only reading from JSON is supported; this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unMarshallJson(JSONObject in) throws JSONException {
        // An absent or null key leaves the current version or map untouched; the map comes from
        // the otherAttrVal key.
        if (!in.isNull("version")) {
            version = in.getInt("version");
        }

        if (!in.isNull("otherAttrVal")) {
            JsonHelper.getMap(in, "otherAttrVal", infos, String.class, String.class);
        }
    }
    //#endregion JsonUnmarshalable


    public UserRelationType getUserRelationType() {
        // Returns null when acq_info is absent; otherwise the conversion decides the result.
        return null != infos && infos.containsKey("acq_info") ? UserRelationType.toUserRelationType(infos.get("acq_info")) : null;
    }




}
