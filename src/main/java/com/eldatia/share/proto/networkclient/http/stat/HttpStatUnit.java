/*
 * Holds one batch of HTTP statistics for a uri and a network value, carries it between components
 * as a Parcelable, and turns it into a string map for analytics events. Callers set the byte
 * counters directly and feed samples into the four mTotal lists and the three code-count maps.
 * calculate() then derives the c_dist counts, the avg_dist means and the three JSON code strings
 * from those collections. Only these scalar fields and strings are parceled and reported, so the
 * raw lists and maps do not survive a parcel round trip. reportStatEvents drains a list of units,
 * logs each one and hands its map to BLiveStatApi.
 */
package com.eldatia.share.proto.networkclient.http.stat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.share.stat.BLiveStatApi;
import sg.bigo.log.LogDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpStatUnit implements Parcelable {
    private static final String TAG = "HttpStatUnit";
    //uri
    public int uri;
    public byte net;

    //c ip
    public int c_ip;
    //s ip
    public int s_ip;

    /**
     * The counters are single signed bytes, so each holds -128..127. They are parceled and
     * reported in that signed form.
     */
    public byte c_total;
    public byte c_total_noreply;
    public byte c_total_retry;
    public byte c_total_retry_suc;
    public byte c_total_req_token;
    public byte c_total_req_token_suc;
    public byte c_noreply_dns_err;
    public byte c_noreply_connect_err;
    public byte c_noreply_ssl_err;
    public byte c_noreply_token_err;
    public byte c_noreply_readbody_err;
    public byte c_noreply_other_err;
    /**
     * JSON text that calculate builds from mNoReplyOtherCodes; it is an empty string when that map
     * is empty.
     */
    public String c_noreply_other_codes;
    public byte c_reply_200;
    public byte c_reply_200_req_token;
    /**
     * JSON text that calculate builds from mNot200ReplyCodes; it is an empty string when that map
     * is empty.
     */
    public String c_reply_others;
    public byte c_invaild_reply;
    /**
     * JSON text that calculate builds from mProtoReplyErrCodes; it is an empty string when that
     * map is empty.
     */
    public String c_proto_reply_codes;

    //A-B-C-D
    public byte c_distA;
    public byte c_distB;
    public byte c_distC;
    public byte c_distD;
    //meanavg

    public int avg_distA;
    public int avg_distB;
    public int avg_distC;
    public int avg_distD;


    /**
     * Raw samples for buckets A to D. calculate turns each list into a count (c_distX) and an
     * integer mean (avg_distX). The lists themselves are neither parceled nor reported.
     */
    public ArrayList<Integer> mTotalA = new ArrayList<>();
    public ArrayList<Integer> mTotalB = new ArrayList<>();
    public ArrayList<Integer> mTotalC = new ArrayList<>();
    public ArrayList<Integer> mTotalD = new ArrayList<>();
    /**
     * Occurrence counts keyed by error name or by code. They are raised through the add*Code
     * methods and serialized to JSON by calculate.
     */
    public HashMap<String, Integer> mNoReplyOtherCodes = new HashMap<>();
    public HashMap<Integer, Integer> mNot200ReplyCodes = new HashMap<>();
    public HashMap<Integer, Integer> mProtoReplyErrCodes = new HashMap<>();

    /**
     * Raises the count for error_name by one and starts at 1 the first time a name is seen; adding
     * the same name twice leaves it at 2.
     */
    public void addNoReplyOtherCode(String error_name) {
        int num = 0;
        if (mNoReplyOtherCodes.containsKey(error_name)) {
            num = mNoReplyOtherCodes.get(error_name);
        }

        num++;
        mNoReplyOtherCodes.put(error_name, num);
    }

    /**
     * Uses the same counting pattern, keyed by the integer code; the result feeds c_reply_others.
     */
    public void addNot200ReplyCode(Integer code) {
        int num = 0;
        if (mNot200ReplyCodes.containsKey(code)) {
            num = mNot200ReplyCodes.get(code);
        }

        num++;
        mNot200ReplyCodes.put(code, num);
    }

    /**
     * Uses the same counting pattern, keyed by the integer code; the result feeds
     * c_proto_reply_codes.
     */
    public void addProtoReplyErrCode(Integer code) {
        int num = 0;
        if (mProtoReplyErrCodes.containsKey(code)) {
            num = mProtoReplyErrCodes.get(code);
        }

        num++;
        mProtoReplyErrCodes.put(code, num);
    }

    /**
     * Derives every summary field from the collected samples and maps. It must run after all
     * samples are added and before toEventsMap or writeToParcel, which read only the derived
     * fields.
     */
    public void calculate() {
        // List sizes are narrowed to byte. For example, 200 samples give c_distA = -56, so the
        // branch below sets avg_distA to 0. 300 samples give 44, and the sum of all 300 is divided
        // by 44.
        c_distA = (byte) mTotalA.size();
        c_distB = (byte) mTotalB.size();
        c_distC = (byte) mTotalC.size();
        c_distD = (byte) mTotalD.size();
        //calculate avg
        final int total_a_nSz = c_distA;
        if (total_a_nSz > 0) {
            int avg_time = 0;
            for (int nIndex = 0; nIndex < mTotalA.size(); ++nIndex) {
                avg_time += mTotalA.get(nIndex);
            }
            // The mean is truncated toward zero and then narrowed to short; samples 10, 20 and 25
            // sum to 55 and give 55 / 3 = 18.
            avg_distA = (short) (avg_time / total_a_nSz);
        } else {
            avg_distA = 0;
        }
        final int total_b_nSz = c_distB;
        if (total_b_nSz > 0) {
            int avg_time = 0;
            for (int nIndex = 0; nIndex < mTotalB.size(); ++nIndex) {
                avg_time += mTotalB.get(nIndex);
            }
            avg_distB = (short) (avg_time / total_b_nSz);
        } else {
            avg_distB = 0;
        }
        final int total_c_nSz = c_distC;
        if (total_c_nSz > 0) {
            int avg_time = 0;
            for (int nIndex = 0; nIndex < mTotalC.size(); ++nIndex) {
                avg_time += mTotalC.get(nIndex);
            }
            avg_distC = (short) (avg_time / total_c_nSz);
        } else {
            avg_distC = 0;
        }
        final int total_d_nSz = c_distD;
        if (total_d_nSz > 0) {
            int avg_time = 0;
            for (int nIndex = 0; nIndex < mTotalD.size(); ++nIndex) {
                avg_time += mTotalD.get(nIndex);
            }
            avg_distD = (short) (avg_time / total_d_nSz);
        } else {
            avg_distD = 0;
        }

        // Each map becomes a flat JSON object whose keys and values are both strings. Keys and
        // counts are masked with 0xFFFFFFFFL so negative ints print as unsigned, e.g. code -1
        // becomes "4294967295". A map {404=3} gives {"404":"3"}.
        if (mNot200ReplyCodes.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<Integer> keys = mNot200ReplyCodes.keySet();
            for (Integer key : keys) {
                Integer value = mNot200ReplyCodes.get(key);
                try {
                    jsonObject.put(String.valueOf(key.intValue() & 0xFFFFFFFFL), String.valueOf(value.intValue() & 0xFFFFFFFFL));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            c_reply_others = jsonObject.toString();
            // Falling back to "" keeps the field a non-null string for the parcel and the event
            // map.
            if (c_reply_others == null) {
                c_reply_others = "";
            }
        } else {
            c_reply_others = "";
        }

        if (mProtoReplyErrCodes.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<Integer> keys = mProtoReplyErrCodes.keySet();
            for (Integer key : keys) {
                Integer value = mProtoReplyErrCodes.get(key);
                try {
                    jsonObject.put(String.valueOf(key.intValue() & 0xFFFFFFFFL), String.valueOf(value.intValue() & 0xFFFFFFFFL));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            c_proto_reply_codes = jsonObject.toString();
            if (c_proto_reply_codes == null) {
                c_proto_reply_codes = "";
            }
        } else {
            c_proto_reply_codes = "";
        }

        if (mNoReplyOtherCodes.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keys = mNoReplyOtherCodes.keySet();
            for (String key : keys) {
                Integer value = mNoReplyOtherCodes.get(key);
                try {
                    // Error names are used as keys unchanged; only the counts are masked to
                    // unsigned.
                    jsonObject.put(String.valueOf(key), String.valueOf(value.intValue() & 0xFFFFFFFFL));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            c_noreply_other_codes = jsonObject.toString();
            if (c_noreply_other_codes == null) {
                c_noreply_other_codes = "";
            }
        } else {
            c_noreply_other_codes = "";
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field needs the same change in both places, or every later field is misread. The lists and
     * maps are not read, so a rebuilt unit starts with them empty.
     */
    protected HttpStatUnit(Parcel in) {
        uri = in.readInt();
        net = in.readByte();
        c_ip = in.readInt();
        s_ip = in.readInt();
        c_total = in.readByte();
        c_total_noreply = in.readByte();
        c_total_retry = in.readByte();
        c_total_retry_suc = in.readByte();
        c_total_req_token = in.readByte();
        c_total_req_token_suc = in.readByte();
        c_noreply_dns_err = in.readByte();
        c_noreply_connect_err = in.readByte();
        c_noreply_ssl_err = in.readByte();
        c_noreply_token_err = in.readByte();
        c_noreply_readbody_err = in.readByte();
        c_noreply_other_err = in.readByte();
        c_noreply_other_codes = in.readString();
        c_reply_200 = in.readByte();
        c_reply_200_req_token = in.readByte();
        c_reply_others = in.readString();
        c_invaild_reply = in.readByte();
        c_proto_reply_codes = in.readString();
        c_distA = in.readByte();
        c_distB = in.readByte();
        c_distC = in.readByte();
        c_distD = in.readByte();
        avg_distA = in.readInt();
        avg_distB = in.readInt();
        avg_distC = in.readInt();
        avg_distD = in.readInt();
    }

    public HttpStatUnit() {}

    /**
     * Android looks up this static field by name to rebuild units from a Parcel.
     */
    public static final Parcelable.Creator<HttpStatUnit> CREATOR = new HttpStatUnitCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field.
        dest.writeInt(uri);
        dest.writeByte(net);
        dest.writeInt(c_ip);
        dest.writeInt(s_ip);
        dest.writeByte(c_total);
        dest.writeByte(c_total_noreply);
        dest.writeByte(c_total_retry);
        dest.writeByte(c_total_retry_suc);
        dest.writeByte(c_total_req_token);
        dest.writeByte(c_total_req_token_suc);
        dest.writeByte(c_noreply_dns_err);
        dest.writeByte(c_noreply_connect_err);
        dest.writeByte(c_noreply_ssl_err);
        dest.writeByte(c_noreply_token_err);
        dest.writeByte(c_noreply_readbody_err);
        dest.writeByte(c_noreply_other_err);
        dest.writeString(c_noreply_other_codes);
        dest.writeByte(c_reply_200);
        dest.writeByte(c_reply_200_req_token);
        dest.writeString(c_reply_others);
        dest.writeByte(c_invaild_reply);
        dest.writeString(c_proto_reply_codes);
        dest.writeByte(c_distA);
        dest.writeByte(c_distB);
        dest.writeByte(c_distC);
        dest.writeByte(c_distD);
        dest.writeInt(avg_distA);
        dest.writeInt(avg_distB);
        dest.writeInt(avg_distC);
        dest.writeInt(avg_distD);
    }

    /**
     * Converts the derived fields into event strings. Byte counters print signed, while c_ip and
     * s_ip are masked so they print as unsigned 32-bit numbers, e.g. -1 becomes "4294967295". The
     * dist keys are lower-case, such as c_dista.
     */
    public HashMap<String, String> toEventsMap() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("uri", String.valueOf(uri));
        eventMap.put("net", String.valueOf(net));
        eventMap.put("c_ip", String.valueOf(c_ip & 0xFFFFFFFFL));
        eventMap.put("s_ip", String.valueOf(s_ip & 0xFFFFFFFFL));
        eventMap.put("c_total", String.valueOf(c_total));
        eventMap.put("c_total_noreply", String.valueOf(c_total_noreply));
        eventMap.put("c_total_retry", String.valueOf(c_total_retry));
        eventMap.put("c_total_retry_suc", String.valueOf(c_total_retry_suc));
        eventMap.put("c_total_req_token", String.valueOf(c_total_req_token));
        eventMap.put("c_total_req_token_suc", String.valueOf(c_total_req_token_suc));
        eventMap.put("c_noreply_dns_err", String.valueOf(c_noreply_dns_err));
        eventMap.put("c_noreply_connect_err", String.valueOf(c_noreply_connect_err));
        eventMap.put("c_noreply_ssl_err", String.valueOf(c_noreply_ssl_err));
        eventMap.put("c_noreply_token_err", String.valueOf(c_noreply_token_err));
        eventMap.put("c_noreply_readbody_err", String.valueOf(c_noreply_readbody_err));
        eventMap.put("c_noreply_other_err", String.valueOf(c_noreply_other_err));
        eventMap.put("c_noreply_other_codes", c_noreply_other_codes);
        eventMap.put("c_reply_200", String.valueOf(c_reply_200));
        eventMap.put("c_reply_200_req_token", String.valueOf(c_reply_200_req_token));
        // TextUtils.isEmpty also treats null as empty, so these two entries are "" rather than
        // null when calculate never filled them.
        eventMap.put("c_reply_others", TextUtils.isEmpty(c_reply_others) ? "" : c_reply_others);
        eventMap.put("c_invaild_reply", String.valueOf(c_invaild_reply));
        eventMap.put("c_proto_reply_codes", TextUtils.isEmpty(c_proto_reply_codes) ? "" : c_proto_reply_codes);
        eventMap.put("c_dista", String.valueOf(c_distA));
        eventMap.put("c_distb", String.valueOf(c_distB));
        eventMap.put("c_distc", String.valueOf(c_distC));
        eventMap.put("c_distd", String.valueOf(c_distD));
        eventMap.put("avg_dista", String.valueOf(avg_distA));
        eventMap.put("avg_distb", String.valueOf(avg_distB));
        eventMap.put("avg_distc", String.valueOf(avg_distC));
        eventMap.put("avg_distd", String.valueOf(avg_distD));
        return eventMap;
    }

    /**
     * Logs every key/value pair between begin and end markers, followed by the total character
     * length of all values; for example, values "1" and "404" give size 4.
     */
    private static void printStatEvents(HashMap<String, String> event) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n=================begin====================");
        long totalLength = 0;
        for (String key : event.keySet()) {
            stringBuilder.append("\n[").append(key).append("] ").append(event.get(key));
            final int vlength = event.get(key).length();
            totalLength += vlength;
        }

        stringBuilder.append("\n=================end size:" + totalLength + "====================\n");

        LogDelegate.info(TAG, stringBuilder.toString());
    }

    /**
     * Drains the given list from the front, so it is empty afterwards. Null entries are removed
     * and skipped. Each unit's map is built twice: once for the log and once for the deferred
     * event report under a fixed event id.
     */
    public static void reportStatEvents(ArrayList<HttpStatUnit> units) {
        while (units.size() > 0) {
            HttpStatUnit httpStatUnit = units.remove(0);
            if (httpStatUnit != null) {
                printStatEvents(httpStatUnit.toEventsMap());
                BLiveStatApi.getInstance().reportGeneralEventDefer("0103004", httpStatUnit.toEventsMap());
            }
        }
    }
}
