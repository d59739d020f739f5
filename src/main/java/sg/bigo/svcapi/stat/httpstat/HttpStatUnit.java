/*
 * Gathers HTTP request statistics for one uri into a flat record for reporting. Callers set the
 * byte counters directly. They feed per-stage timing samples into the lists and count codes and
 * host names through the add methods. calculate() then turns those collections into stage counts,
 * averages and JSON strings. It must run before writeToParcel or toEventsMap, because those carry
 * only the computed fields, never the temp collections. The Parcel constructor and writeToParcel
 * share one fixed field order, and toEventsMap exposes the same fields as strings for logging with
 * printStatEvents.
 */
package sg.bigo.svcapi.stat.httpstat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

public class HttpStatUnit implements Parcelable {
    private static final String TAG = "HttpStatUnit";

    public String uri;
    public byte net;
    public int c_ip;
    public int s_ip;
    /**
     * The counters are signed bytes (-128..127), and toEventsMap prints them signed.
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
    public String c_noreply_other_codes; // json, key:value->errcode:count
    public byte c_reply_200;
    public byte c_reply_200_req_token;
    public String c_reply_others; // json, key:value->statuscode:count
    public byte c_invaild_reply;
    public String c_proto_reply_codes; // jsonproto inside errcodes json
    public String c_host_name; // 尝试访问的hostname
    public byte c_distA;
    public byte c_distB;
    public byte c_distC;
    public byte c_distD;
    public int avg_distA;
    public int avg_distB;
    public int avg_distC;
    public int avg_distD;
    /**
     * Per-stage timing samples. calculate() turns each list's size into c_dist* and its integer
     * mean into avg_dist*. These lists and the maps below are neither parceled nor put in the
     * events map.
     */
    public ArrayList<Integer> mTotalA = new ArrayList<Integer>(); // temp
    public ArrayList<Integer> mTotalB = new ArrayList<Integer>(); // temp
    public ArrayList<Integer> mTotalC = new ArrayList<Integer>(); // temp
    public ArrayList<Integer> mTotalD = new ArrayList<Integer>(); // temp
    /**
     * Occurrence counts filled by the add methods. calculate() turns each one into its JSON string
     * field.
     */
    public HashMap<String, Integer> mNoReplyOtherCodes = new HashMap<String, Integer>(); // temp; NoReply:other error's code:count
    public HashMap<Integer, Integer> mNot200ReplyCodes = new HashMap<Integer, Integer>(); // temp; Reply: no 200 reply code:count
    public HashMap<Integer, Integer> mProtoReplyErrCodes = new HashMap<Integer, Integer>(); // temp; jsonproto inside errcode:count
    public HashMap<String, Integer> mHostName = new HashMap<String, Integer>(); // temp; 尝试访问的hostname

    /**
     * Leaves the counters at zero and the string fields null. It is calculate() that gives the
     * JSON fields their "" default.
     */
    public HttpStatUnit(){
    }

    /**
     * Starts an absent key at 0, so the first call stores 1 and a third call for the same code
     * stores 3. A null code is a legal HashMap key and is counted like any other.
     */
    public void addNoReplyOtherCode(String code) {
        int count = 0;
        if (mNoReplyOtherCodes.containsKey(code)) {
            count = mNoReplyOtherCodes.get(code);
        }
        count++;
        mNoReplyOtherCodes.put(code, count);
    }

    /**
     * Uses the same count-by-key steps as addNoReplyOtherCode, keyed by an Integer status code.
     */
    public void addNot200ReplyCode(Integer code) {
        int count = 0;
        if (mNot200ReplyCodes.containsKey(code)) {
            count = mNot200ReplyCodes.get(code);
        }
        count++;
        mNot200ReplyCodes.put(code, count);
    }

    public void addProtoReplyErrCode(Integer code) {
        int count = 0;
        if (mProtoReplyErrCodes.containsKey(code)) {
            count = mProtoReplyErrCodes.get(code);
        }
        count++;
        mProtoReplyErrCodes.put(code, count);
    }

    /**
     * Unlike the other add methods, this drops null or empty host names instead of counting them.
     */
    public void addHostName(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            return;
        }
        int count = 0;
        if (mHostName.containsKey(hostName)) {
            count = mHostName.get(hostName);
        }
        count++;
        mHostName.put(hostName, count);
    }

    /**
     * 计算前期收集的数据的平均值，json字符串等
     */
    public void calculate() {
        // 各耗时阶段的数量
        c_distA = (byte) (mTotalA.size() & 0xFF);
        // The sizes are cut to one byte. 200 samples keep 0xC8, which as a signed byte is -56, so
        // the > 0 checks below skip the average and store 0. 256 samples become 0 as well.
        c_distB = (byte) (mTotalB.size() & 0xFF);
        c_distC = (byte) (mTotalC.size() & 0xFF);
        c_distD = (byte) (mTotalD.size() & 0xFF);

        // A阶段平均值
        int totalA = 0;
        // The sum is divided by the byte count, which equals the list size for sizes 1..127. For
        // example, samples 10, 20 and 40 give 70 / 3 = 23.
        if (c_distA > 0) {
            for (int i = 0; i < mTotalA.size(); i++) {
                totalA += mTotalA.get(i);
            }
            // The short cast keeps only 16 bits, so a mean above 32767 comes out negative: 40000
            // becomes -25536.
            avg_distA = (short) (totalA / c_distA);
        } else {
            avg_distA = 0;
        }

        // B阶段平均值
        int totalB = 0;
        // Stages B, C and D repeat stage A's sum, divide and short cast, each on its own list.
        if (c_distB > 0) {
            for (int i = 0; i < mTotalB.size(); i++) {
                totalB += mTotalB.get(i);
            }
            avg_distB = (short) (totalB / c_distB);
        } else {
            avg_distB = 0;
        }

        // C阶段平均值
        int totalC = 0;
        if (c_distC > 0) {
            for (int i = 0; i < mTotalC.size(); i++) {
                totalC += mTotalC.get(i);
            }
            avg_distC = (short) (totalC / c_distC);
        } else {
            avg_distC = 0;
        }

        // D阶段平均值
        int totalD = 0;
        if (c_distD > 0) {
            for (int i = 0; i < mTotalD.size(); i++) {
                totalD += mTotalD.get(i);
            }
            avg_distD = (short) (totalD / c_distD);
        } else {
            avg_distD = 0;
        }

        // 收到的非200的statuscode做成json字符串
        if (mNot200ReplyCodes.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<Integer> keySet = mNot200ReplyCodes.keySet();
            Iterator<Integer> it = keySet.iterator();
            while(it.hasNext()){
                Integer key = it.next();
                Integer localCount = mNot200ReplyCodes.get(key);
                try {
                    // Keys and counts are both written as unsigned decimal strings, so {404: 3}
                    // yields {"404":"3"}. Pair order follows the HashMap's iteration order.
                    jsonObject.put(String.valueOf(key & 0xffffffffL), String.valueOf(localCount & 0xffffffffL));
                } catch (JSONException e) {
                    // A JSONException skips only that one pair, and the rest of the map is still
                    // written.
                    e.printStackTrace();
                }
            }
            c_reply_others = jsonObject.toString();
            // Falls back to "" so that, once calculate() returns, this field is never null for
            // parceling or the events map.
            if (c_reply_others == null) {
                c_reply_others = "";
            }
        } else {
            // An empty map also gives "", not "{}".
            c_reply_others = "";
        }

        // 收到的包体内的错误码做成json字符串
        if (mProtoReplyErrCodes.size() > 0) {
            // The in-body error codes use the same encoding as the status-code map above.
            JSONObject jsonObject = new JSONObject();
            Set<Integer> keySet = mProtoReplyErrCodes.keySet();
            Iterator<Integer> it = keySet.iterator();
            while(it.hasNext()){
                Integer key = it.next();
                Integer localCount = mProtoReplyErrCodes.get(key);
                try {
                    jsonObject.put(String.valueOf(key & 0xffffffffL), String.valueOf(localCount & 0xffffffffL));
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

        // 尝试访问的Hostname做成json字符串
        if (mHostName.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = mHostName.keySet();
            Iterator<String> it = keySet.iterator();
            while(it.hasNext()){
                String key = it.next();
                // addHostName never stores null, but the map is public, so this check covers keys
                // put in directly. A null name would make JSONObject.put fail.
                if (key != null) {
                    Integer localCount = mHostName.get(key);
                    try {
                        jsonObject.put(key, String.valueOf(localCount & 0xffffffffL));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            c_host_name = jsonObject.toString();
            if (c_host_name == null) {
                c_host_name = "";
            }
        } else {
            c_host_name = "";
        }

        // 未返回响应的其他异常情况的错误码做成json字符串
        if (mNoReplyOtherCodes.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = mNoReplyOtherCodes.keySet();
            Iterator<String> it = keySet.iterator();
            while(it.hasNext()){
                String key = it.next();
                Integer localCount = mNoReplyOtherCodes.get(key);
                try {
                    // String.valueOf turns a null key into the text "null", so such a code is
                    // still written rather than making the put fail.
                    jsonObject.put(String.valueOf(key), String.valueOf(localCount & 0xffffffffL));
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
     * Reads the fields in exactly the order and types that writeToParcel writes them. A change to
     * either method must be mirrored in the other, or every later field is misread. The temp
     * collections are not restored, so calling calculate() on an unparceled unit resets the dist
     * counts, averages and JSON strings to 0 and "".
     */
    protected HttpStatUnit(Parcel in) {
        uri = in.readString();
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
        c_host_name = in.readString();
        c_distA = in.readByte();
        c_distB = in.readByte();
        c_distC = in.readByte();
        c_distD = in.readByte();
        avg_distA = in.readInt();
        avg_distB = in.readInt();
        avg_distC = in.readInt();
        avg_distD = in.readInt();
    }

    /**
     * Android's Parcel machinery uses this to rebuild units, and HttpStatUnitCreator does the
     * construction.
     */
    public static final Creator<HttpStatUnit> CREATOR = new HttpStatUnitCreator();

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored. This field order is the layout that the Parcel constructor reads
        // back.
        dest.writeString(uri);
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
        dest.writeString(c_host_name);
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
     * 将成员变量塞到HashMap中，变身字符串
     */
    public HashMap<String, String> toEventsMap() {
        // Every value is a string. Bytes print signed, c_ip and s_ip print unsigned, and the three
        // JSON fields below fall back to "" when null or empty.
        HashMap<String, String> eventsMap = new HashMap<String, String>();
        eventsMap.put("uri", uri);
        eventsMap.put("net", String.valueOf(net));
        eventsMap.put("c_ip", String.valueOf(c_ip & 0xffffffffL)); // 按无符号数上报
        eventsMap.put("s_ip", String.valueOf(s_ip & 0xffffffffL)); // 按无符号数上报
        eventsMap.put("c_total", String.valueOf(c_total));
        eventsMap.put("c_total_noreply", String.valueOf(c_total_noreply));
        eventsMap.put("c_total_retry", String.valueOf(c_total_retry));
        eventsMap.put("c_total_retry_suc", String.valueOf(c_total_retry_suc));
        eventsMap.put("c_total_req_token", String.valueOf(c_total_req_token));
        eventsMap.put("c_total_req_token_suc", String.valueOf(c_total_req_token_suc));
        eventsMap.put("c_noreply_dns_err", String.valueOf(c_noreply_dns_err));
        eventsMap.put("c_noreply_connect_err", String.valueOf(c_noreply_connect_err));
        eventsMap.put("c_noreply_ssl_err", String.valueOf(c_noreply_ssl_err));
        eventsMap.put("c_noreply_token_err", String.valueOf(c_noreply_token_err));
        eventsMap.put("c_noreply_readbody_err", String.valueOf(c_noreply_readbody_err));
        eventsMap.put("c_noreply_other_err", String.valueOf(c_noreply_other_err));
        // uri and this field are stored as they are, so they are null if uri was never set or
        // calculate() has not run.
        eventsMap.put("c_noreply_other_codes", c_noreply_other_codes);
        eventsMap.put("c_reply_200", String.valueOf(c_reply_200));
        eventsMap.put("c_reply_200_req_token", String.valueOf(c_reply_200_req_token));
        eventsMap.put("c_reply_others", TextUtils.isEmpty(c_reply_others) ? "" : c_reply_others);
        eventsMap.put("c_invaild_reply", String.valueOf(c_invaild_reply));
        eventsMap.put("c_proto_reply_codes", TextUtils.isEmpty(c_proto_reply_codes) ? "" : c_proto_reply_codes);
        eventsMap.put("c_host_name", TextUtils.isEmpty(c_host_name) ? "" : c_host_name);
        // The event keys for the stage fields are lower case (c_dista, avg_dista), unlike the
        // field names.
        eventsMap.put("c_dista", String.valueOf(c_distA));
        eventsMap.put("c_distb", String.valueOf(c_distB));
        eventsMap.put("c_distc", String.valueOf(c_distC));
        eventsMap.put("c_distd", String.valueOf(c_distD));
        eventsMap.put("avg_dista", String.valueOf(avg_distA));
        eventsMap.put("avg_distb", String.valueOf(avg_distB));
        eventsMap.put("avg_distc", String.valueOf(avg_distC));
        eventsMap.put("avg_distd", String.valueOf(avg_distD));

        return eventsMap;
    }

    /**
     * Logs every key and value on its own line at info level and adds the value lengths for the
     * footer. Values "abc" and "12" give size 5. The map must hold no null values, because
     * length() is called on each one.
     */
    public static void printStatEvents(HashMap<String, String> eventsMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n=================begin====================");
        long totalEventsLenght = 0;
        for (String key : eventsMap.keySet()) {
            sb.append("\n[" + key + "] " + eventsMap.get(key));
            totalEventsLenght += eventsMap.get(key).length();
        }
        sb.append("\n=================end size:" + totalEventsLenght + "====================\n");
        LogDelegate.info(TAG, sb.toString());
    }
}
