/*
 * Holds the fields gathered while registering a phone number and moves them between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and the cookie is sent as a length followed by its bytes. CREATOR,
 * built by UserRegisterInfoCreator, is how the platform rebuilds instances. toString gives a
 * one-line summary of most fields.
 */
package com.eldatia.share.ui.user.loginregister.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRegisterInfo implements Parcelable {

    public static final String KEY_REGISTER_INFO = "yymeet_register_info";

    public static final int REG_MODE_PIN = 1;
    public static final int REG_MODE_PIN_AUTO = 2;

    public int regMode; // 1 -> mode_pin, 2-> mode_auto_detect
    public String pinCode;
    public long phoneNo;
    public String countryCode;
    public String nickName;
    public String iconUrl;
    public String iconUrlBig;
    public String gender;
    public String company;
    // 强制注册标志位
    public int forceRegister;

    public String inviteCode;

    /**
     * tempSalt is never written to or read from the parcel, so an instance rebuilt from a Parcel
     * has it null; tempCookie does travel.
     */
    public byte[] tempSalt;
    public byte[] tempCookie;

    // 用户是否自设头像
    public boolean selfSetAvatar = false;
    // 用户中框头像地址
    public String middleIconUrl;

    public UserRegisterInfo() {
    }

    @Override
    public String toString() {
        return "[regMode:" + regMode + "pin:" + this.pinCode + ",phone:"
                + this.phoneNo + ",country:" + this.countryCode + ",name:"
                + this.nickName + ",icon:" + this.iconUrl + ",gender:"
                + gender + ",force:" + forceRegister + ",cookie:" + tempCookie + ",inviteCode:"
                + inviteCode + ",middleIconUrl:" + middleIconUrl + "]";
    }
    ///////////////////////////////////////////////////////////////////////////
    // Parcelable implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field. A Parcel has no field names, so adding or
     * reordering a read here without the matching write shifts every later value.
     */
    public UserRegisterInfo(Parcel in) {
        this.regMode = in.readInt();
        this.pinCode = in.readString();
        this.phoneNo = in.readLong();
        this.countryCode = in.readString();
        this.nickName = in.readString();
        this.company = in.readString();
        this.iconUrl = in.readString();
        this.iconUrlBig = in.readString();
        this.gender = in.readString();
        this.forceRegister = in.readInt();
        int len = in.readInt();
        // A length of zero leaves tempCookie null rather than an empty array.
        if (len > 0) {
            this.tempCookie = new byte[len];
            // readByteArray fills the preallocated array and needs the parcel to hold an array of
            // exactly len bytes, which writeByteArray recorded together with its own length after
            // the explicit length above.
            in.readByteArray(this.tempCookie);
        }
        this.inviteCode = in.readString();
        // Booleans travel as int 1 or 0; any value other than 1 reads back as false.
        this.selfSetAvatar = in.readInt() == 1;
        this.middleIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.regMode);
        dest.writeString(this.pinCode);
        dest.writeLong(this.phoneNo);
        dest.writeString(this.countryCode);
        dest.writeString(this.nickName);
        dest.writeString(this.company);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconUrlBig);
        dest.writeString(this.gender);
        dest.writeInt(this.forceRegister);
        // Null and empty cookies are both written as length 0, so both come back as null after a
        // round trip.
        if (this.tempCookie != null && this.tempCookie.length > 0) {
            int len = this.tempCookie.length;
            dest.writeInt(len);
            dest.writeByteArray(this.tempCookie);
        } else {
            // the reader always expects a length
            dest.writeInt(0);
        }
        dest.writeString(this.inviteCode);
        dest.writeInt(this.selfSetAvatar ? 1 : 0);
        dest.writeString(this.middleIconUrl);
    }

    /**
     * Required by the Parcelable contract; the platform looks up this static field by name to
     * rebuild instances.
     */
    public static final Parcelable.Creator<UserRegisterInfo> CREATOR =
            new UserRegisterInfoCreator();

}
