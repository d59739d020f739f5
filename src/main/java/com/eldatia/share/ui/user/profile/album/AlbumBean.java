/*
 * Parcelable summary of one media album: its name, path and modified time, the path, type,
 * thumbnail and size of its first item, and the list of its MediaBean items. writeToParcel and the
 * Parcel constructor walk the fields in the same order, and CREATOR rebuilds an instance through
 * AlbumBeanCreator, which calls that constructor. setVideoBeans and setImageBeans replace the
 * contents of the item list in place, while setMediaBeans swaps in the caller's list object.
 */
package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumBean implements Parcelable {


    /**
     * These values go into mFirstMediaType and are passed to the MediaBean constructor, 1 by
     * ImageBean and 2 by VideoBean.
     */
    public static final byte TYPE_IMAGE = 1;
    public static final byte TYPE_VIDEO = 2;

    private String mFirstMediaPath;
    private String mAlbumName;
    private String mAlbumPath;
    private long mModified;
    private byte mFirstMediaType;
    private String mFirstMediaThumbnailPath;
    private int mFirstMediaWidth;
    private int mFirstMediaHeight;

    /**
     * Starts as an empty list, so getMediaBeans returns a non-null list until setMediaBeans stores
     * null.
     */
    private List<MediaBean> mMediaBeans = new ArrayList<>();

    public AlbumBean() {

    }

    /**
     * Reads must follow the exact order of writeToParcel: three strings, a long, a byte, a string,
     * two ints and the list. A change on one side must be mirrored on the other, or every later
     * field is read from the wrong bytes.
     */
    public AlbumBean(Parcel in) {
        mFirstMediaPath = in.readString();
        mAlbumName = in.readString();
        mAlbumPath = in.readString();
        mModified = in.readLong();
        mFirstMediaType = in.readByte();
        mFirstMediaThumbnailPath = in.readString();
        mFirstMediaWidth = in.readInt();
        mFirstMediaHeight = in.readInt();
        // MediaBean's class loader is used to find the parceled item classes, and the list that is
        // read replaces the default empty one.
        mMediaBeans = in.readArrayList(MediaBean.class.getClassLoader());
    }

    public String getFirstMediaPath() {
        return mFirstMediaPath;
    }

    public void setFirstMediaPath(String firstMediaPath) {
        this.mFirstMediaPath = firstMediaPath;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    public String getAlbumPath() {
        return mAlbumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.mAlbumPath = albumPath;
    }

    public long getModified() {
        return mModified;
    }

    public void setModified(long modified) {
        this.mModified = modified;
    }

    public byte getFirstMediaType() {
        return mFirstMediaType;
    }

    public void setFirstMediaType(byte firstMediaType) {
        this.mFirstMediaType = firstMediaType;
    }

    public String getFirstMediaThumbnailPath() {
        return mFirstMediaThumbnailPath;
    }

    public void setFirstMediaThumbnailPath(String mFirstMediaThumbnailPath) {
        this.mFirstMediaThumbnailPath = mFirstMediaThumbnailPath;
    }

    public int getFirstMediaWidth() {
        return mFirstMediaWidth;
    }

    public void setFirstMediaWidth(int firstMediaWidth) {
        this.mFirstMediaWidth = firstMediaWidth;
    }

    public int getFirstMediaHeight() {
        return mFirstMediaHeight;
    }

    public void setFirstMediaHeight(int firstMediaHeight) {
        this.mFirstMediaHeight = firstMediaHeight;
    }

    public List<MediaBean> getMediaBeans() {
        return mMediaBeans;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show here;
     * null is stored as given.
     */
    public void setMediaBeans(List<MediaBean> mediaBeans) {
        this.mMediaBeans = mediaBeans;
    }

    public void setVideoBeans(List<VideoBean> videoBeans) {
        // setMediaBeans may have stored null, so a list is created before it is filled.
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        }
        // Clear and addAll change the current list in place, so a list handed in earlier through
        // setMediaBeans changes as well. For example, an album holding three images holds only the
        // two videos after setVideoBeans is called with two.
        mMediaBeans.clear();
        mMediaBeans.addAll(videoBeans);
    }

    public void setImageBeans(List<ImageBean> imageBeans) {
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        }
        mMediaBeans.clear();
        mMediaBeans.addAll(imageBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstMediaPath);
        dest.writeString(mAlbumName);
        dest.writeString(mAlbumPath);
        dest.writeLong(mModified);
        dest.writeByte(mFirstMediaType);
        dest.writeString(mFirstMediaThumbnailPath);
        dest.writeInt(mFirstMediaWidth);
        dest.writeInt(mFirstMediaHeight);
        // writeList records each element's class with it, so ImageBean and VideoBean items come
        // back as their own subclasses.
        dest.writeList(mMediaBeans);
    }

    /**
     * The Parcelable framework looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Creator<AlbumBean> CREATOR = new AlbumBeanCreator();
}
