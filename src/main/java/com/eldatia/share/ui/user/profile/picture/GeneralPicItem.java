/*
 * Describes one picture for the gallery by a local path, a remote url and a thumbnail url, plus
 * local and locked flags. It carries these across an Intent or saved state as a Parcelable.
 * copyFromImageBean fills it from an album image and uses the image's path as both path and url.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.share.ui.user.profile.album.ImageBean;

public class GeneralPicItem implements Parcelable, PicItem {
    private String mPath;
    private String mUrl;
    private String mThumbUrl;
    private boolean isLocal = false;
    private boolean isLocked = false;

    /**
     * Not written by writeToParcel, so an item rebuilt from a Parcel has a null uri.
     */
    private Uri mUri;

    public GeneralPicItem() {}

    /**
     * Reads the fields in the exact order writeToParcel writes them: path, url, thumbnail url,
     * then the two flags as ints where 1 means true. Changing one side alone misaligns every field
     * after it.
     */
    public GeneralPicItem(Parcel parcel) {
        this.mPath = parcel.readString();
        this.mUrl = parcel.readString();
        this.mThumbUrl = parcel.readString();
        this.isLocal = parcel.readInt() == 1;
        this.isLocked = parcel.readInt() == 1;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public void copyFromImageBean(ImageBean imageBean) {
        // Both url and path get the image path. PicFragment.loadPic prefers a non-empty path, so
        // such an item loads from the file.
        mUrl = imageBean.getPath();
        mThumbUrl = imageBean.getThumbnailPath();
        mPath = imageBean.getPath();
    }

    public static final Creator CREATOR = new GeneralPicItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPath);
        dest.writeString(this.mUrl);
        dest.writeString(this.mThumbUrl);
        dest.writeInt(this.isLocal ? 1 : 0);
        dest.writeInt(this.isLocked ? 1 : 0);
    }
}
