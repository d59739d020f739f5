/*
 * Rebuilds a ViewData from a Parcel by reading six floats: the target position, the target size
 * and the image size.
 */
package com.eldatia.share.viewer;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewDataCreator implements Parcelable.Creator {
    ViewDataCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        ViewData data = new ViewData();
        // Parcel reads are positional, so this order must match the order in which the floats were
        // written.
        data.setTargetX(source.readFloat());
        data.setTargetY(source.readFloat());
        data.setTargetWidth(source.readFloat());
        data.setTargetHeight(source.readFloat());
        data.setImageWidth(source.readFloat());
        data.setImageHeight(source.readFloat());
        return data;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ViewData[size];
    }
}
