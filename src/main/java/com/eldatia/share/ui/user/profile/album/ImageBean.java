package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;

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

    /**
     * MediaBean's fields are read first, then orientation, mirroring the order in writeToParcel.
     */
    protected ImageBean(Parcel in) {
        super(in);
        this.orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.orientation);
    }

}
