package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of an album: its type (AlbumBean.TYPE_IMAGE / TYPE_VIDEO), file path, the
 * folder it lies in, its thumbnail and its size. ImageBean and VideoBean add their own fields
 * after these in the parcel.
 */
public class MediaBean implements Parcelable {

    /**
     * First value in the parcel; ImageBean and VideoBean write and read their own fields after the
     * six here.
     */
    private byte mediaType;
    private String path;
    private String parentPath;
    private String thumbnailPath;
    private int width;
    private int height;

    public MediaBean(byte mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MediaBean(Parcel in) {
        // The order must match writeToParcel field for field; a field added to one method must go
        // to the other at the same place.
        this.mediaType = in.readByte();
        this.path = in.readString();
        this.parentPath = in.readString();
        this.thumbnailPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep these six writes first and in this order, because subclass fields follow them in
        // the parcel.
        dest.writeByte(this.mediaType);
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        dest.writeString(this.thumbnailPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public static final Parcelable.Creator<MediaBean> CREATOR = new MediaBeanCreator();
}
