/*
 * JSON model of how two users are connected: an acquaintance type, a list of related users with
 * uid and name, and a total count. It is converted to and from a JSON string through the shared
 * Gson instance, and KKUserInfo parses its "acq_info" column with toUserRelationType.
 */
package com.eldatia.share.proto.user;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.eldatia.share.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.Logger;

@Keep
public class  UserRelationType{
    public static final int ACQ_TYPE_FACEBOOK = 1;
    public static final int ACQ_TYPE_CONTACT = 2;
    public static final int ACQ_TYPE_MUTUAL_FRIEND = 3;
    /**
     * 0x01 为 FACEBOOK 0x02 为 电话本
     * 0x03 为共同好友
     */
    public int acq_type;

    /**
     * The constructor and setAcqObj both replace this list with whatever they are given, including
     * null, which is why toString checks it before iterating.
     */
    public List<UserInfo> acq_obj = new ArrayList<UserInfo>();

    /**
     * 总的记录的条数
     */
    public int total_size;

    public UserRelationType(int acq_type, List<UserInfo> acq_obj, int total_size) {
        this.acq_type = acq_type;
        this.acq_obj = acq_obj;
        this.total_size = total_size;
    }

    public void setAcqType(int type){
        this.acq_type = type;
    }

    public void setAcqObj(List<UserInfo> info){
        this.acq_obj = info;
    }

    public void setTotalSize(int size){
        this.total_size = size;
    }

    /**
     * Returns "" rather than the text "null" for a null object.
     */
    public static String toJson(UserRelationType obj) {
        if (null == obj) {
            return "";
        }
        return GsonHolder.getGson().toJson(obj);
    }

    public static UserRelationType toUserRelationType(String jsonString) {
        UserRelationType obj = null;
        // Null or empty input returns null without calling Gson, and malformed JSON is logged and
        // also yields null.
        if (TextUtils.isEmpty(jsonString)) {
            return obj;
        }
        try {
            obj = GsonHolder.getGson().fromJson(jsonString,
                    UserRelationType.class);
        } catch (Exception e) {
            Logger.error("UserRelationType", "toUserRelationType error, jsonString=" + jsonString + ", exception=" + e.toString());
        }
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("UserRelationType{");
        // Masking with 0xFFFFFFFFL prints the int as unsigned, so -1 shows as 4294967295.
        buf.append("acq_type=" + (acq_type & 0xFFFFFFFFL));
        buf.append(", acq_obj = {");

        if(acq_obj != null) {
            for(UserInfo info : acq_obj) {
                buf.append("{uid=" + info.uid + ", name=" + info.name + "}, ");
            }
        }

        buf.append("},");
        buf.append(", total_size=" + (total_size & 0xFFFFFFFFL));
        buf.append("}");

        return buf.toString();
    }

    @Keep
    public static class UserInfo {
        public int uid;
        public String name;
    }
}
