/*
 * User level record carrying level, coin and a string map of extra attributes. It travels either
 * as an Android Parcel or in the protocol's ByteBuffer format, and both use the order level, coin,
 * map. Derived values such as the privilege count, the privilege list and the gained experience
 * are parsed from map entries on each call. A failed unmarshall resets the object to zero values
 * before rethrowing.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.JsonParseException;
import com.eldatia.share.utils.GsonHolder;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * 等级信息
 */
public class VliveUserLevelInfo implements Parcelable, Marshallable {

    //特权的key
    public static final String KEY_PRIL_INFO = "pril_info";
    //特权名称
    public static final String SUB_KEY_PRIL_INFO_NAME = "pril_name";
    //特权icon的url
    public static final String SUB_KEY_PRIL_INFO_ICON_URL = "pril_icon_url";

    //特权数量的key
    public static final String KEY_PRIL_CNT = "pril_cnt";

    //等级
    public int level;
    //经验值
    public int coin;
    //其他额外的字段
    public Map<String, String> otherAttr = new HashMap<String, String>();

    /**
     * Parcel factory; it delegates to the Parcel constructor below.
     */
    public static final Parcelable.Creator<VliveUserLevelInfo> CREATOR = new VliveUserLevelInfoCreator();

    public VliveUserLevelInfo() {

    }

    /**
     * Reads in the same order that writeToParcel writes: level, coin, then the map.
     */
    public VliveUserLevelInfo(Parcel in) {
        this.level = in.readInt();
        this.coin = in.readInt();

        // Replaces the default empty map with the one read from the parcel.
        this.otherAttr = in.readHashMap(String.class.getClassLoader());
    }

    /**
     * 获取特权数量
     * @return 有几个特权
     */
    public int getPrivilegesNum() {
        int num = 0;

        // With no "pril_cnt" entry the count is 0.
        if (otherAttr.containsKey(KEY_PRIL_CNT)) {
            String prilCntStr = otherAttr.get(KEY_PRIL_CNT);
            // 容错
            try {
                // A non-numeric value such as "abc", or a null value stored under the key, throws
                // NumberFormatException, which is printed and leaves the count at 0.
                num = Integer.parseInt(prilCntStr);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return num;
    }

    public int getIncreasedExp() {
        int num = 0;

        // The experience gained is coin minus the stored "last_coin" value, never negative. For
        // example, coin 120 with last_coin "100" gives 20, and last_coin "150" gives 0.
        if (otherAttr.containsKey("last_coin")) {
            String lastCoinText = otherAttr.get("last_coin");
            // 容错
            try {
                Long lastCoin = Long.parseLong(lastCoinText);
                // The subtraction is done in long and then narrowed to int; an unparseable
                // last_coin falls through to 0.
                num = lastCoin < coin ? (int) (coin - lastCoin) : 0;
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return num;
    }

    /**
     *
     * @return 具体特权详情
     */
    public List<PrivilegeInfo> getPrivilegesInfo() {
        // Starts as an empty list, so a missing key or a JSON parse failure returns an empty list.
        List<PrivilegeInfo> prilList = new ArrayList<>();

        if (otherAttr.containsKey(KEY_PRIL_INFO)) {
            String prilStr = otherAttr.get(KEY_PRIL_INFO);

            try {
                // Expects a JSON array of objects whose keys match PrivilegeInfo's field names,
                // for example [{"pril_name":"x","pril_icon_url":"y"}].
                prilList = GsonHolder.getGson().fromJson(prilStr,
                        new PrivilegeInfoListToken(this).getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        return prilList;
    }

    /**
     * Keep preserves the class and its field names, which Gson needs in order to map "pril_name"
     * and "pril_icon_url" by reflection.
     */
    @Keep
    public static class PrivilegeInfo {
        public String pril_name;
        public String pril_icon_url;

        public PrivilegeInfo(String name, String url) {
            pril_name = name;
            pril_icon_url = url;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is level, coin, map; the Parcel constructor reads back in exactly this
        // order.
        dest.writeInt(level);
        dest.writeInt(coin);

        dest.writeMap(otherAttr);
    }

    @Override
    public int size() {
        // 4 bytes for level, 4 for coin, plus the serialized size of the map; this must match what
        // marshall writes.
        return 4 + 4 + ProtoSerializer.calcMarshallSize(otherAttr);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Layout matches unmarshall: int level, int coin, then the string map.
        out.putInt(level);
        out.putInt(coin);

        ProtoSerializer.marshall(out, otherAttr, String.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData, BufferUnderflowException{
        // If the buffer runs short or the data is invalid, the object is logged, reset through
        // clear and the exception is rethrown, so callers never see a half-filled record.
        try {
            level = in.getInt();
            coin = in.getInt();

            ProtoSerializer.readMap(in, otherAttr, String.class, String.class);
        } catch (BufferUnderflowException e) {
            LogDelegate.info("PCS_VliveUserLevelUpgradeNotify", "BufferUnderflowException VliveUserLevelInfo 协议解析出错");
            clear();
            throw e;
        } catch (InvalidProtocolData e) {
            LogDelegate.info("PCS_VliveUserLevelUpgradeNotify", "InvalidProtocolData VliveUserLevelInfo 协议解析出错");
            clear();
            throw e;
        }
    }

    private void clear() {
        level = 0;
        coin = 0;
        // Assigns a fresh map instead of clearing the old one, so any map reference a caller
        // already holds keeps its entries.
        otherAttr = new HashMap<String, String>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("VliveUserLevelInfo{")
                .append("level = " + level + " ")
                .append("coin = " + coin + " ")
                .append("otherAttr = " + otherAttr)
                .append("}");

        return sb.toString();
    }
}
