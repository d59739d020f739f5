/*
 * Carries one resolved location plus Wi-Fi and GPS status values, and can be passed between
 * components as a Parcelable. The public constructor stamps the current time, while the parcel
 * constructor restores every field in the exact order writeToParcel writes them. generateSsidGpsSt
 * fills the SSID and GPS fields from the device on demand; until then they keep their initial
 * values, -1 for the three status fields and "" for ssid.
 */
package com.eldatia.share.utils.location;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.share.utils.DeviceInfoUtils;

import sg.bigo.common.buffer.StringBuilders;

/**
 * Location信息
 */
public final class LocationInfo implements Parcelable {
    public static final int LOC_SRC_GOOGLE_BASE = 0;
    /**
     * Base values for loc_src; new instances start at LOC_SRC_GOOGLE_BASE.
     */
    public static final int LOC_SRC_AMAP_BASE = 200;
    public static final Creator<LocationInfo> CREATOR = new LocationInfoCreator();
    public String address;
    public String city;
    public String country;
    public String languageCode;
    public double accuracy;
    public String originJson;
    public int locationType;
    public String province;
    public String zone;
    public String adCode;
    public int latitude;
    public int longitude;
    public long timestamp;
    /**
     * -1 marks the three status fields as not yet filled by generateSsidGpsSt.
     */
    public int gps_st = -1;
    public int gps_sw = -1;
    public int loc_pms = -1;
    public int loc_src = LOC_SRC_GOOGLE_BASE;
    public String ssid = "";


    public LocationInfo() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field to one method without the
     * same position in the other shifts every later value.
     */
    LocationInfo(Parcel parcel) {
        country = parcel.readString();
        province = parcel.readString();
        city = parcel.readString();
        zone = parcel.readString();
        address = parcel.readString();
        latitude = parcel.readInt();
        longitude = parcel.readInt();
        adCode = parcel.readString();
        timestamp = parcel.readLong();
        locationType = parcel.readInt();
        languageCode = parcel.readString();
        originJson = parcel.readString();
        loc_src = parcel.readInt();
        accuracy = parcel.readDouble();
        ssid = parcel.readString();
        gps_st = parcel.readInt();
        gps_sw = parcel.readInt();
        loc_pms = parcel.readInt();
    }

    @Override
    public final String toString() {
        // toString leaves out country, zone, address and languageCode, so those fields do not
        // appear in log lines built from it.
        StringBuilder obtain = StringBuilders.obtain();

        obtain.append(" province:").append(province);
        obtain.append(" city:").append(city);
        obtain.append(" adCode:").append(adCode);
        obtain.append(" latitude:").append(latitude);
        obtain.append(" longitude:").append(longitude);
        obtain.append(" locationType:").append(locationType);
        obtain.append(" timestamp:").append(timestamp);
        obtain.append(" originJson:").append(originJson);
        obtain.append(" loc_src:").append(loc_src);
        obtain.append(" accuracy:").append(accuracy);
        obtain.append(" ssid:").append(ssid);
        obtain.append(" gps_st:").append(gps_st);
        obtain.append(" gps_sw:").append(gps_sw);
        obtain.append(" loc_pms:").append(loc_pms);
        return obtain.toString();
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(country);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(zone);
        parcel.writeString(address);
        parcel.writeInt(latitude);
        parcel.writeInt(longitude);
        parcel.writeString(adCode);
        parcel.writeLong(timestamp);
        parcel.writeInt(locationType);
        parcel.writeString(languageCode);
        parcel.writeString(originJson);
        parcel.writeInt(loc_src);
        parcel.writeDouble(accuracy);
        parcel.writeString(ssid);
        parcel.writeInt(gps_st);
        parcel.writeInt(gps_sw);
        parcel.writeInt(loc_pms);
    }

    /**
     * 获取当前WiFi和GPS状态
     */
    public final void generateSsidGpsSt(Context context) {
        // With a null context the status fields keep their previous values.
        if (context == null) {
            return;
        }
        ssid = DeviceInfoUtils.getWifiSsidUnquoted(context);
        gps_sw = DeviceInfoUtils.getGpsState(context);
        loc_pms = DeviceInfoUtils.getLocationPermissionState(context);
        // gps_st is 1 only when both the GPS switch and the permission state are 1; for example
        // gps_sw 1 with loc_pms 0 gives 0.
        gps_st = (gps_sw == 1 && loc_pms == 1) ? 1 : 0;
    }
}
