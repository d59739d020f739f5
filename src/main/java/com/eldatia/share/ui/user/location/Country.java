package com.eldatia.share.ui.user.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the phone number picker: its ISO code, its display name and its calling prefix
 * (digits only, without the plus sign).
 */
public class Country implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CountryParcelableCreator();

    public String code;
    public String name;
    public String prefix;

    public Country(String code, String name, String prefix) {
        this.code = code;
        this.name = name;
        this.prefix = prefix;
    }

    /**
     * Reads in the order writeToParcel writes: code, name, prefix. Changing one means changing
     * both.
     */
    Country(Parcel source) {
        this.code = source.readString();
        this.name = source.readString();
        this.prefix = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(prefix);
    }

    @Override
    public String toString() {
        // For example, name "France" with prefix "33" gives "France (+33)".
        return name + " (+" + prefix + ")";
    }
}
