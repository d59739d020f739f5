/*
 * Image entry of an album: a MediaBean tagged with TYPE_IMAGE that adds an orientation value,
 * which is parceled after the base fields.
 */
package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean extends MediaBean {

    private int orientation;


    public ImageBean() {
        super(AlbumBean.TYPE_IMAGE);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    protected ImageBean(Parcel in) {
        super(in);
        // Read after super(in) has used up the MediaBean fields, matching writeToParcel, which
        // writes orientation last.
        this.orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.orientation);
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

}
