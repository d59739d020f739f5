/*
 * Gathers device, app, locale, location and network details into one request context. It writes
 * that context three ways: the binary layout of ProtoSerializer, an Android Parcel, and a JSON
 * object. fillDataCommon fills the fields from system and app services, and marshall,
 * writeToParcel and marshallJson then serialize whatever the fields hold. Only the Parcel form can
 * be read back, through readFromParcel; binary decoding throws and JSON decoding leaves the object
 * untouched.
 */
package com.eldatia.share.proto.puller;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;
import com.yy.hiidostatis.inner.util.hdid.DeviceIds;
import com.lorlator.mobile.build.BuildInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class RecContext implements Parcelable, JsonUnmarshallable, Marshallable {

    public static final String KEY_REQUEST_TIMES = "request_times";
    public static final Parcelable.Creator<RecContext> CREATOR = new RecContextCreator();
    public String channel;
    public String deviceId;
    public String dpi;
    public String imei;
    public String imsi;
    public int lat;
    public int lng;
    /**
     * May be null. writeToParcel sends null as a count of 0, and readFromParcel builds a list only
     * when the count is above zero.
     */
    public List<Long> missed;
    /**
     * Written as one raw byte in both the binary and the Parcel form.
     */
    public byte needDebugInfo = 0;
    /**
     * Free-form extra pairs. fillDataCommon and readFromParcel add to this map instead of
     * replacing it, so existing keys survive unless a new value overwrites them.
     */
    public HashMap<String, String> reserve = new HashMap<>();
    public int uid;
    public String clientVersion;
    public int clientVersionCode;
    public String country;
    public String isp;
    public String lan;
    public String tz;
    public String sessionId;
    public String os;
    public String osVersion;
    public String sdkVersion;
    public String vendor;
    public String mac;
    public String model;
    public String net;
    public String resolution;
    public String lang_category;

    @Override
    public int size() {
        // The 16 bytes are the four int fields (uid, lng, lat, clientVersionCode) at 4 bytes each,
        // and the trailing 1 is the needDebugInfo byte. The other terms must name exactly the
        // fields marshall writes, or a buffer sized from this value will not match what is
        // written.
        int size = 16 + ProtoSerializer.calcMarshallSize(tz)
            + ProtoSerializer.calcMarshallSize(dpi)
            + ProtoSerializer.calcMarshallSize(sessionId)
            + ProtoSerializer.calcMarshallSize(deviceId)
            + ProtoSerializer.calcMarshallSize(os)
            + ProtoSerializer.calcMarshallSize(osVersion)
            + ProtoSerializer.calcMarshallSize(clientVersion)
            + ProtoSerializer.calcMarshallSize(sdkVersion)
            + ProtoSerializer.calcMarshallSize(vendor)
            + ProtoSerializer.calcMarshallSize(model)
            + ProtoSerializer.calcMarshallSize(imei)
            + ProtoSerializer.calcMarshallSize(imsi)
            + ProtoSerializer.calcMarshallSize(net)
            + ProtoSerializer.calcMarshallSize(isp)
            + ProtoSerializer.calcMarshallSize(channel)
            + ProtoSerializer.calcMarshallSize(resolution)
            + ProtoSerializer.calcMarshallSize(mac)
            + ProtoSerializer.calcMarshallSize(lan)
            + ProtoSerializer.calcMarshallSize(country)
            + ProtoSerializer.calcMarshallSize(lang_category)
            + ProtoSerializer.calcMarshallSize(reserve)
            + 1 + ProtoSerializer.calcMarshallSize(missed);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This order is the wire format: four ints, then twenty strings in fixed order, the
        // reserve map, the debug byte and the missed list. The buffer needs at least size() bytes
        // remaining, or ByteBuffer throws BufferOverflowException.
        out.putInt(uid);
        out.putInt(lng);
        out.putInt(lat);
        out.putInt(clientVersionCode);
        ProtoSerializer.marshall(out, tz);
        ProtoSerializer.marshall(out, dpi);
        ProtoSerializer.marshall(out, sessionId);
        ProtoSerializer.marshall(out, deviceId);
        ProtoSerializer.marshall(out, os);
        ProtoSerializer.marshall(out, osVersion);
        ProtoSerializer.marshall(out, clientVersion);
        ProtoSerializer.marshall(out, sdkVersion);
        ProtoSerializer.marshall(out, vendor);
        ProtoSerializer.marshall(out, model);
        ProtoSerializer.marshall(out, imei);
        ProtoSerializer.marshall(out, imsi);
        ProtoSerializer.marshall(out, net);
        ProtoSerializer.marshall(out, isp);
        ProtoSerializer.marshall(out, channel);
        ProtoSerializer.marshall(out, resolution);
        ProtoSerializer.marshall(out, mac);
        ProtoSerializer.marshall(out, lan);
        ProtoSerializer.marshall(out, country);
        ProtoSerializer.marshall(out, lang_category);
        ProtoSerializer.marshall(out, reserve, String.class);

        out.put(needDebugInfo);
        ProtoSerializer.marshall(out, missed, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Binary decoding is not supported, and callers get an UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as marshall and must match readFromParcel field for field, so
        // a new field has to go at the same position in both.
        dest.writeInt(uid);
        dest.writeInt(lng);
        dest.writeInt(lat);
        dest.writeInt(clientVersionCode);
        dest.writeString(tz);
        dest.writeString(dpi);
        dest.writeString(sessionId);
        dest.writeString(deviceId);
        dest.writeString(os);
        dest.writeString(osVersion);
        dest.writeString(clientVersion);
        dest.writeString(sdkVersion);
        dest.writeString(vendor);
        dest.writeString(model);
        dest.writeString(imei);
        dest.writeString(imsi);
        dest.writeString(net);
        dest.writeString(isp);
        dest.writeString(channel);
        dest.writeString(resolution);
        dest.writeString(mac);
        dest.writeString(lan);
        dest.writeString(country);
        dest.writeString(lang_category);
        // reserve goes out as an entry count followed by alternating key and value strings.
        dest.writeInt(reserve.size());
        for(Map.Entry<String, String> entry: reserve.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeByte(needDebugInfo);
        // A null missed list is written as count 0, so after reading it cannot be told apart from
        // an empty list.
        dest.writeInt(missed != null ? missed.size() : 0);
        if(missed != null) {
            for (Long l: missed) {
                dest.writeLong(l);
            }
        }
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. One mismatch shifts every later
     * field.
     */
    public void readFromParcel(Parcel parcel) {
        uid = parcel.readInt();
        lng = parcel.readInt();
        lat = parcel.readInt();
        clientVersionCode = parcel.readInt();
        tz = parcel.readString();
        dpi = parcel.readString();
        sessionId = parcel.readString();
        deviceId = parcel.readString();
        os = parcel.readString();
        osVersion = parcel.readString();
        clientVersion = parcel.readString();
        sdkVersion = parcel.readString();
        vendor = parcel.readString();
        model = parcel.readString();
        imei = parcel.readString();
        imsi = parcel.readString();
        net = parcel.readString();
        isp = parcel.readString();
        channel = parcel.readString();
        resolution = parcel.readString();
        mac = parcel.readString();
        lan = parcel.readString();
        country = parcel.readString();
        lang_category = parcel.readString();
        // Entries go into the existing reserve map, so reading into an object that already holds
        // entries merges the two.
        int reserveSize = parcel.readInt();
        for (int i = 0; i < reserveSize; i++) {
            reserve.put(parcel.readString(), parcel.readString());
        }

        needDebugInfo = parcel.readByte();
        int missedSize = parcel.readInt();
        // When the count is 0, missed keeps its current value, which is null on a freshly built
        // object.
        if(missedSize > 0) {
            missed = new ArrayList<>();
            for (int i = 0; i < missedSize; i++) {
                missed.add(parcel.readLong());
            }
        }
    }

    @Override
    public String toString() {
        // uid is shown unsigned: the mask widens it to long, so an int of -1 prints as 4294967295.
        return "RecContext{" +
            "uid=" + (0xffffffffL & uid) +
            ", lang_category=" + lang_category +
            ", reserve=" + reserve +
            ", lng=" + lng +
            ", lat=" + lat +
            ", clientVersionCode=" + clientVersionCode +
            ", tz='" + tz + '\'' +
            ", dpi='" + dpi + '\'' +
            ", sessionId='" + sessionId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", os='" + os + '\'' +
            ", osVersion='" + osVersion + '\'' +
            ", clientVersion='" + clientVersion + '\'' +
            ", sdkVersion='" + sdkVersion + '\'' +
            ", vendor='" + vendor + '\'' +
            ", model='" + model + '\'' +
            ", imei='" + imei + '\'' +
            ", imsi='" + imsi + '\'' +
            ", net='" + net + '\'' +
            ", isp='" + isp + '\'' +
            ", channel='" + channel + '\'' +
            ", resolution='" + resolution + '\'' +
            ", mac='" + mac + '\'' +
            ", lan='" + lan + '\'' +
            ", country='" + country + '\'' +
            ", needDebugInfo=" + needDebugInfo +
            ", missed=" + missed +
            '}';
    }

    /**
     * Sets every field except needDebugInfo and missed, and sets uid and deviceId only when the
     * config service is bound. The caller supplies sessionId, and data is merged into reserve.
     */
    public void fillDataCommon(Context context, String sessionId, Map<String, String> data) {

        // getRawOffset is in milliseconds and excludes daylight saving. Dividing by 60, 60 and
        // 1000 leaves whole hours truncated toward zero, so a +05:30 zone (19800000 ms) gives "5".
        tz = "" + TimeZone.getDefault().getRawOffset() / 60 / 60 / 1000;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dpi = "" + metrics.densityDpi;

        LocationInfo loc = LocationUtils.getDeviceLocation2(context);
        lng = loc.longitude;
        lat = loc.latitude;

        // If the service is unbound, the exception is only printed. uid and deviceId keep their
        // previous values (0 and null on a new object), and the remaining fields are still filled.
        try {
            uid = ConfigServiceProxy.getUid();
            deviceId = ConfigServiceProxy.getDeviceId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        this.sessionId = sessionId;

        os = "Android";
        osVersion = Build.VERSION.RELEASE;
        clientVersionCode = AppInfo.getVersionCode();
        // Joins version name and code, so name "2.1" with code 35 gives "2.1.35".
        clientVersion = AppInfo.getVersionName() + "." + clientVersionCode;
        sdkVersion = BuildInfo.getVersion() + "";

        vendor = Build.MANUFACTURER;
        model = Build.MODEL;
        imei = DeviceIds.getImei(context);
        imsi = DeviceInfo.getImsi(context);
        net = nettypeName(DeviceInfoUtils.getNetworkState(context));
        isp = DeviceInfoUtils.getNetworkOperator(context);
        channel = ChannelUtils.getChannel();
        // Pixel width and height joined by an underscore, for example "1080_1920".
        resolution = "" + metrics.widthPixels + "_" + metrics.heightPixels;
        mac = DeviceIds.getMac(context);
        lan = DeviceInfoUtils.getLanguage(context);
        country = Locale.getDefault().getCountry();

        // A null or empty map adds nothing, and matching keys replace values already in reserve.
        if (data != null && data.size() > 0)
            reserve.putAll(data);

        lang_category = LocaleManager.getSavedLanguage();
    }

    /**
     * Turns the network state code from DeviceInfoUtils into a label: 1 is wifi, 2 is 2g, 3 is 3g,
     * 0 is unavailable, and any other value is other.
     */
    private static String nettypeName(int type) {
        return type == 1 ? "wifi" :
            type == 3 ? "3g" :
                type == 2 ? "2g" :
                    type == 0 ? "unavailable" :
                        "other";
    }

    /**
     * uid, lng, lat and clientVersionCode are masked to unsigned and sent as decimal strings, so
     * an lng of -1 becomes "4294967295". needDebugInfo is sent as its signed byte value in text.
     */
    public JSONObject marshallJson() throws JSONException {
        JSONObject roster = new JSONObject();

        JsonHelper.putStringOrEmpty(roster, "uid", "" + (uid & 0xffffffffL));
        JsonHelper.putStringOrEmpty(roster, "lng", "" + (lng & 0xffffffffL));
        JsonHelper.putStringOrEmpty(roster, "lat", "" + (lat & 0xffffffffL));
        JsonHelper.putStringOrEmpty(roster, "clientVersionCode", "" + (clientVersionCode & 0xffffffffL));
        JsonHelper.putStringOrEmpty(roster, "tz", tz);
        JsonHelper.putStringOrEmpty(roster, "dpi", dpi);
        JsonHelper.putStringOrEmpty(roster, "sessionId", sessionId);
        JsonHelper.putStringOrEmpty(roster, "deviceId", deviceId);
        JsonHelper.putStringOrEmpty(roster, "os", os);
        JsonHelper.putStringOrEmpty(roster, "osVersion", osVersion);
        JsonHelper.putStringOrEmpty(roster, "clientVersion", clientVersion);
        JsonHelper.putStringOrEmpty(roster, "sdkVersion", sdkVersion);
        JsonHelper.putStringOrEmpty(roster, "vendor", vendor);
        JsonHelper.putStringOrEmpty(roster, "model", model);
        JsonHelper.putStringOrEmpty(roster, "imei", imei);
        JsonHelper.putStringOrEmpty(roster, "imsi", imsi);
        JsonHelper.putStringOrEmpty(roster, "net", net);
        JsonHelper.putStringOrEmpty(roster, "isp", isp);
        JsonHelper.putStringOrEmpty(roster, "channel", channel);
        JsonHelper.putStringOrEmpty(roster, "resolution", resolution);
        JsonHelper.putStringOrEmpty(roster, "mac", mac);
        JsonHelper.putStringOrEmpty(roster,"lan", lan);
        JsonHelper.putStringOrEmpty(roster,"country", country);
        JsonHelper.putStringMap(roster, "reserve", reserve);
        JsonHelper.putStringOrEmpty(roster, "needDebugInfo", String.valueOf(needDebugInfo));
        JsonHelper.putList(roster, "missed", missed);

        JsonHelper.putStringOrEmpty(roster, "lang_category", lang_category);

        return roster;
    }

    /**
     * Does nothing, so a context cannot be rebuilt from JSON.
     */
    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
    }
}
