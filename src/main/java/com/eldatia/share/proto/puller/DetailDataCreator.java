package com.eldatia.share.proto.puller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of VideoDetailDataSource.DetailData (read back in writeToParcel's order).
 */
final class DetailDataCreator implements Parcelable.Creator<VideoDetailDataSource.DetailData> {
    @Override
    public final VideoDetailDataSource.DetailData createFromParcel(Parcel in) {
        // The constructor must read fields in exactly writeToParcel's order, or every later field
        // shifts.
        return new VideoDetailDataSource.DetailData(in);
    }

    @Override
    public final VideoDetailDataSource.DetailData[] newArray(int size) {
        return new VideoDetailDataSource.DetailData[size];
    }
}
