/*
 * Receives a user record from the protocol layer as an int version followed by a map of column
 * names to string values, then offers typed getters that look up fixed keys in that map and parse
 * them. It only decodes: size and marshall throw, so an instance comes from unmarshall or from a
 * Parcel through CREATOR. None of the getters throws on bad data; each falls back to a default
 * when its key is missing or its text does not parse.
 */
package com.eldatia.share.proto.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class KKUserInfo implements Parcelable, Marshallable {
    public int version;

    /**
     * 返回的用户信息列名及其内容
     */
    public Map<String, String> user_column_value = new HashMap<>();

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
        // Version comes first because that is the wire order, and a buffer with fewer than four
        // bytes throws BufferUnderflowException here before the map is touched.
        version = in.getInt();
        ProtoSerializer.readMap(in,user_column_value,String.class,String.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so the reader behind CREATOR has to take the int first and
        // the map second.
        dest.writeInt(version);
        dest.writeMap(this.user_column_value);
    }

    public static final Creator<KKUserInfo> CREATOR = new KKUserInfoCreator();

    /**
     * 获取视频数量
     */
    public int getVideosNum(){
        // A missing key returns 0, and a present but non-numeric value such as "", "12a" or a
        // number above Integer.MAX_VALUE also ends in 0 after the stack trace is printed.
        try {
            String num = user_column_value.get("video_nums");
            if(num != null){
                return Integer.parseInt(num);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取喜欢个数
     */
    public int getUserAllLikeCount(){
        // Unlike the other counters this one defaults to -1, so callers can tell a missing or
        // empty "all_like_count" from a real count of 0.
        int userAllLikeCountInt = -1;
        try{
            String userAllLikeCount = user_column_value.get("all_like_count");
            if (!TextUtils.isEmpty(userAllLikeCount)){
                userAllLikeCountInt = Integer.parseInt(userAllLikeCount);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return userAllLikeCountInt;
    }

    /**
     * 获取视频喜欢个数
     */
    public int getLikesNum(){
        try {
            String num = user_column_value.get("like_nums");
            if(num != null){
                return Integer.parseInt(num);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获得活动申请个数
     */
    public int getTopicsNum() {
        try {

            String num = user_column_value.get("apply_event_cnt");
            if (num != null) {
                return Integer.parseInt(num);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public UserRelationType getUserRelationType() {
        // Returns null both when "acq_info" is absent and when its JSON is empty or fails to
        // parse, since toUserRelationType returns null in those cases.
        if (null != user_column_value) {
            if (user_column_value.containsKey("acq_info")) {
                String jsonString = user_column_value.get("acq_info");
                return UserRelationType.toUserRelationType(jsonString);
            }
        }
        return null;
    }

    public  byte getRelation(){
        try {
            String relation = user_column_value.get("relation");
            if (relation != null) {
                // Byte.valueOf accepts only -128 to 127, so "200" throws and the method returns 0,
                // the same as a missing key.
                return Byte.valueOf(relation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getRecommendResult(){
        String recReason = "";
        try {
            // Map.get returns null for a missing "recReason" and that replaces the "" default, so
            // callers can receive null.
            recReason = user_column_value.get("recReason");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recReason;

    }

    // -1 when missing or not a number
    public int getRecType() {
        int recType = -1;
        try {
           recType = Integer.valueOf(user_column_value.get("recType"));
        } catch (Exception e) {
        }
        return recType;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" {");
        sb.append("version = "+version);
        sb.append(" user_column_value = "+user_column_value.toString());
        sb.append("}");

        return sb.toString();
    }
}
