/*
 * Holds a snapshot of device properties, all kept as strings, that together serve as a device
 * fingerprint. collect reads the properties from the system, toJson and fromJson store and restore
 * a snapshot, and toMap gives a map with no null values for sending. matches tests exact equality
 * of every field. score turns differences from a history of snapshots into a value from 0 to 100.
 * getDeviceId picks the first usable identifier from the snapshot and otherwise makes a random
 * one.
 */
package sg.bigo.sdk.network.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class DeviceInfo {
    private String advertisingId;
    private String androidId;
    private String appFirstInstallTime;
    private String externalMsg;
    private String imei;
    private String lcdDensity;
    private String linuxUid;
    private String manufacturer;
    private String model;
    private String product;
    private String romCapacity;
    private String sdcardCapacity;
    private String serialNo;

    public DeviceInfo() {
        super();
    }

    void setExternalMsg(String msg) {
        this.externalMsg = msg;
    }

    public static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.appFirstInstallTime = String.valueOf(SystemPropUtil.getFirstInstallTime(context));
        info.romCapacity = String.valueOf(SystemPropUtil.getRomCapacity());
        info.sdcardCapacity = String.valueOf(SystemPropUtil.getSdcardCapacity());
        // imei is always stored empty, so it never costs points in score and getDeviceId never
        // picks it.
        info.imei = "";
        info.linuxUid = SystemPropUtil.getLinuxUid(context);
        info.androidId = IdentifierUtil.getAndroidId(context);
        info.advertisingId = SystemPropUtil.getAdvertisingId();
        info.serialNo = SystemPropUtil.getSystemProperty(context, "ro.serialno");
        info.product = SystemPropUtil.getSystemProperty(context, "ro.build.product");
        info.manufacturer = SystemPropUtil.getSystemProperty(context, "ro.product.manufacturer");
        info.model = SystemPropUtil.getSystemProperty(context, "ro.product.model");
        info.lcdDensity = SystemPropUtil.getSystemProperty(context, "ro.sf.lcd_density");
        // The extra message is read with a null second argument.
        info.externalMsg = SystemPropUtil.getExternalMsg(context, null);
        Logger.info("DFInfo", "getDFInfo: " + info.toString());
        return info;
    }

    /**
     * Keeps every value in toMap non-null, so a missing property is sent as an empty string.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public Map<String, String> toMap() {
        Map extras = new HashMap();
        extras.put("appFirstInstallTime", nullToEmpty(this.appFirstInstallTime));
        extras.put("romCapacity", nullToEmpty(this.romCapacity));
        extras.put("sdcardCapacity", nullToEmpty(this.sdcardCapacity));
        extras.put("imei", nullToEmpty(this.imei));
        extras.put("linuxUid", nullToEmpty(this.linuxUid));
        extras.put("androidId", nullToEmpty(this.androidId));
        extras.put("advertisingId", nullToEmpty(this.advertisingId));
        extras.put("sn", nullToEmpty(this.serialNo));
        extras.put("product", nullToEmpty(this.product));
        extras.put("manufacturer", nullToEmpty(this.manufacturer));
        extras.put("model", nullToEmpty(this.model));
        extras.put("lcd_density", nullToEmpty(this.lcdDensity));
        extras.put("externalMsg", nullToEmpty(this.externalMsg));
        return extras;
    }

    /**
     * Android's JSONObject drops a key whose value is null, so a null field is absent from the
     * JSON and comes back from fromJson as an empty string.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("appFirstInstallTime", this.appFirstInstallTime);
            json.put("romCapacity", this.romCapacity);
            json.put("sdcardCapacity", this.sdcardCapacity);
            json.put("imei", this.imei);
            json.put("linuxUid", this.linuxUid);
            json.put("androidId", this.androidId);
            json.put("advertisingId", this.advertisingId);
            json.put("sn", this.serialNo);
            json.put("product", this.product);
            json.put("manufacturer", this.manufacturer);
            json.put("model", this.model);
            json.put("lcd_density", this.lcdDensity);
            json.put("externalMsg", this.externalMsg);
            return json.toString();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        // Returned only when the JSON build fails; callers skip empty or null text before adding
        // to history.
        return null;
    }

    /**
     * Returns null for empty text or malformed JSON; a missing key becomes an empty string through
     * optString.
     */
    public static DeviceInfo fromJson(String json) {
        DeviceInfo info = null;
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                info = new DeviceInfo();
                info.appFirstInstallTime = obj.optString("appFirstInstallTime");
                info.romCapacity = obj.optString("romCapacity");
                info.sdcardCapacity = obj.optString("sdcardCapacity");
                info.imei = obj.optString("imei");
                info.linuxUid = obj.optString("linuxUid");
                info.androidId = obj.optString("androidId");
                info.advertisingId = obj.optString("advertisingId");
                info.serialNo = obj.optString("sn");
                info.product = obj.optString("product");
                info.manufacturer = obj.optString("manufacturer");
                info.model = obj.optString("model");
                info.lcdDensity = obj.optString("lcd_density");
                info.externalMsg = obj.optString("externalMsg");
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * An empty value on either side is not a difference, so a property that could not be read
     * costs no points.
     */
    private static boolean isDifferent(String a, String b) {
        return !TextUtils.isEmpty(a) && (!TextUtils.isEmpty(b)) && (!TextUtils.equals(a, b));
    }

    /**
     * Requires a non-empty value; two empty values do not count as the same.
     */
    private static boolean isSame(String a, String b) {
        return !TextUtils.isEmpty(a) && (TextUtils.equals(a, b));
    }

    /**
     * Every one of the 13 fields must be equal, and null equals only null, so null and an empty
     * string do not match.
     */
    public boolean matches(DeviceInfo other) {
        return other != null && TextUtils.equals(this.appFirstInstallTime, other.appFirstInstallTime) && TextUtils
                .equals(this.romCapacity, other.romCapacity) && TextUtils.equals(this.sdcardCapacity, other
                .sdcardCapacity) && TextUtils.equals(this.imei, other.imei) && TextUtils.equals(this.linuxUid, other
                .linuxUid) && TextUtils.equals(this.androidId, other.androidId) && TextUtils.equals(this.advertisingId, other
                .advertisingId) && TextUtils.equals(this.serialNo, other.serialNo) && TextUtils.equals(this.product, other
                .product) && TextUtils.equals(this.manufacturer, other.manufacturer) && TextUtils.equals(this.model, other
                .model) && TextUtils.equals(this.lcdDensity, other.lcdDensity) && TextUtils.equals(this.externalMsg, other
                .externalMsg);
    }

    // Starts from 100 and deducts for each field that differs from the newest record;
    // a deduction grows by one for every older record agreeing with the newest one.
    public short score(LinkedList<DeviceInfo> them) {
        // No history to compare against counts as full agreement.
        if(them.isEmpty()) {
            Logger.info("DFInfo", "infos=" + them);
            return 100;
        }

        DeviceInfo first = them.getFirst();
        if(first == null) {
            Logger.info("DFInfo", "first=null");
            return 100;
        }

        // Most fields cost 10 when they differ from the head record; rom and sdcard capacity cost
        // only 5.
        int appFirstInstallTimeScore = DeviceInfo.isDifferent(this.appFirstInstallTime, first.appFirstInstallTime) ?
                10 : 0;
        int romCapacityScore = DeviceInfo.isDifferent(this.romCapacity, first.romCapacity) ? 5 : 0;
        int sdcardCapacityScore = DeviceInfo.isDifferent(this.sdcardCapacity, first.sdcardCapacity) ? 5 : 0;
        int imeiScore = DeviceInfo.isDifferent(this.imei, first.imei) ? 10 : 0;
        int linuxUidScore = DeviceInfo.isDifferent(this.linuxUid, first.linuxUid) ? 10 : 0;
        int androidIdScore = DeviceInfo.isDifferent(this.androidId, first.androidId) ? 10 : 0;
        int advertisingIdScore = DeviceInfo.isDifferent(this.advertisingId, first.advertisingId) ? 10 : 0;
        int snScore = DeviceInfo.isDifferent(this.serialNo, first.serialNo) ? 10 : 0;
        int productScore = DeviceInfo.isDifferent(this.product, first.product) ? 10 : 0;
        int manufacturerScore = DeviceInfo.isDifferent(this.manufacturer, first.manufacturer) ? 10 : 0;
        int modelScore = DeviceInfo.isDifferent(this.model, first.model) ? 10 : 0;
        int lcdDensityScore = DeviceInfo.isDifferent(this.lcdDensity, first.lcdDensity) ? 10 : 0;
        // The test is inverted: externalMsg costs 10 unless the current value is non-empty and
        // equal to the head's, so an empty current value always costs 10.
        int externalMsgScore = DeviceInfo.isSame(this.externalMsg, first.externalMsg) ? 0 : 10;
        int i = 1;
        // Each record after the head adds 1 to a field's cost when that field already costs
        // something and the record agrees with the head on a non-empty value; fields with no cost
        // never grow.
        while(i < them.size()) {
            DeviceInfo other = them.get(i);
            if(other != null) {
                appFirstInstallTimeScore = appFirstInstallTimeScore == 0 || (!DeviceInfo.isSame(first.appFirstInstallTime, other.appFirstInstallTime)) ?
                        appFirstInstallTimeScore : appFirstInstallTimeScore + 1;
                romCapacityScore = romCapacityScore == 0 || (!DeviceInfo.isSame(first.romCapacity, other.romCapacity)) ?
                        romCapacityScore : romCapacityScore + 1;
                sdcardCapacityScore = sdcardCapacityScore == 0 || (!DeviceInfo.isSame(first.sdcardCapacity, other.sdcardCapacity)) ?
                        sdcardCapacityScore : sdcardCapacityScore + 1;
                imeiScore = imeiScore == 0 || (!DeviceInfo.isSame(first.imei, other.imei)) ? imeiScore : imeiScore + 1;
                linuxUidScore = linuxUidScore == 0 || (!DeviceInfo.isSame(first.linuxUid, other.linuxUid)) ? linuxUidScore : linuxUidScore + 1;
                androidIdScore = androidIdScore == 0 || (!DeviceInfo.isSame(first.androidId, other.androidId)) ?
                        androidIdScore : androidIdScore + 1;
                advertisingIdScore = advertisingIdScore == 0 || (!DeviceInfo.isSame(first.advertisingId, other.advertisingId)) ?
                        advertisingIdScore : advertisingIdScore + 1;
                snScore = snScore == 0 || (!DeviceInfo.isSame(first.serialNo, other.serialNo)) ? snScore : snScore + 1;
                productScore = productScore == 0 || (!DeviceInfo.isSame(first.product, other.product)) ? productScore : productScore + 1;
                manufacturerScore = manufacturerScore == 0 || (!DeviceInfo.isSame(first.manufacturer, other.manufacturer)) ?
                        manufacturerScore : manufacturerScore + 1;
                modelScore = modelScore == 0 || (!DeviceInfo.isSame(first.model, other.model)) ? modelScore : modelScore + 1;
                lcdDensityScore = lcdDensityScore == 0 || (!DeviceInfo.isSame(first.lcdDensity, other.lcdDensity)) ?
                        lcdDensityScore : lcdDensityScore + 1;
                externalMsgScore = externalMsgScore == 0 || (!DeviceInfo.isSame(first.externalMsg, other.externalMsg)) ?
                        externalMsgScore : externalMsgScore + 1;
            }

            ++i;
        }

        // The sum covers the twelve fields other than externalMsg.
        short score = ((short)(100 - appFirstInstallTimeScore - romCapacityScore - sdcardCapacityScore - imeiScore -
                linuxUidScore - androidIdScore - advertisingIdScore - snScore - productScore - manufacturerScore -
                modelScore - lcdDensityScore));
        // externalMsg is deducted only when another field has already lowered the score, so a
        // change in externalMsg alone still gives 100. For example, model and androidId both
        // differ (10 each) and one older record shares the head's model (model becomes 11): 100 -
        // 21 = 79, and then 69 if externalMsg costs 10.
        score = score == 100 ? score : ((short)(score - externalMsgScore));
        // The per-field breakdown is logged only when the score is below 100.
        if(score != 100) {
            StringBuilder scoreDetail = new StringBuilder();
            if(appFirstInstallTimeScore != 0) {
                scoreDetail.append("appFirstInstallTimeScore=").append(appFirstInstallTimeScore).append(", ");
            }

            if(romCapacityScore != 0) {
                scoreDetail.append("romCapacityScore=").append(romCapacityScore).append(", ");
            }

            if(sdcardCapacityScore != 0) {
                scoreDetail.append("sdcardCapacityScore=").append(sdcardCapacityScore).append(", ");
            }

            if(imeiScore != 0) {
                scoreDetail.append("imeiScore=").append(imeiScore).append(", ");
            }

            if(linuxUidScore != 0) {
                scoreDetail.append("linuxUidScore=").append(linuxUidScore).append(", ");
            }

            if(androidIdScore != 0) {
                scoreDetail.append("androidIdScore=").append(androidIdScore).append(", ");
            }

            if(advertisingIdScore != 0) {
                scoreDetail.append("advertisingIdScore=").append(advertisingIdScore).append(", ");
            }

            if(snScore != 0) {
                scoreDetail.append("snScore=").append(snScore).append(", ");
            }

            if(productScore != 0) {
                scoreDetail.append("productScore=").append(productScore).append(", ");
            }

            if(manufacturerScore != 0) {
                scoreDetail.append("manufacturerScore=").append(manufacturerScore).append(", ");
            }

            if(modelScore != 0) {
                scoreDetail.append("modelScore=").append(modelScore).append(", ");
            }

            if(lcdDensityScore != 0) {
                scoreDetail.append("lcd_densityScore=").append(lcdDensityScore).append(", ");
            }

            if(externalMsgScore != 0) {
                scoreDetail.append("externalMsgScore=").append(externalMsgScore).append(", ");
            }

            scoreDetail.append("end");
            Logger.info("DFInfo", "df score: " + score + " detail: " + scoreDetail.toString());
        }

        // Deductions can exceed 100 (ten fields at 10 and two at 5 already reach 110 before any
        // extra points), so the result is clamped at 0.
        return score <= 0 ? ((short)0) : score;
    }

    /**
     * Used by collect to log a newly collected snapshot; the "[DFData" label names the snapshot in
     * the log.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[DFData ");
        builder.append(" appFirstInstallTime:").append(this.appFirstInstallTime);
        builder.append(",romCapacity:").append(this.romCapacity);
        builder.append(",sdcardCapacity:").append(this.sdcardCapacity);
        builder.append(",imei:").append(this.imei);
        builder.append(",linuxUid:").append(this.linuxUid);
        builder.append(",androidId:").append(this.androidId);
        builder.append(",advertisingId:").append(this.advertisingId);
        builder.append(",sn:").append(this.serialNo);
        builder.append(",product:").append(this.product);
        builder.append(",manufacturer:").append(this.manufacturer);
        builder.append(",model:").append(this.model);
        builder.append(",lcd_density:").append(this.lcdDensity);
        builder.append(",externalMsg:").append(this.externalMsg);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Tries the advertising id first, then imei, then the Android id.
     */
    String getDeviceId() {
        String deviceId;
        if(!TextUtils.isEmpty(this.advertisingId)) {
            deviceId = this.advertisingId;
            LogDelegate.info("DFInfo", "get deviceId by advertisingId:" + deviceId);
            return deviceId;
        }

        if(!TextUtils.isEmpty(this.imei)) {
            deviceId = this.imei;
            LogDelegate.info("DFInfo", "get deviceId by imei:" + deviceId);
            return deviceId;
        }

        if(!TextUtils.isEmpty(this.androidId)) {
            deviceId = this.androidId;
            LogDelegate.info("DFInfo", "get deviceId by androidId:" + deviceId);
            return deviceId;
        }

        // With all three empty, each call returns a new random UUID, so the result is stable only
        // while one of them is set.
        deviceId = UUID.randomUUID().toString();
        return deviceId;
    }
}
