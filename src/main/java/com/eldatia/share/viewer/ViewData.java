package com.eldatia.share.viewer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a picture sits on the screen it was opened from (target rectangle) and the picture's own
 * size, so the viewer can grow it from there and shrink it back on exit.
 */
public class ViewData implements Parcelable {

    /**
     * The creator must read the six floats in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new ViewDataCreator();

    private float targetX;
    private float targetY;
    private float targetWidth;
    private float targetHeight;
    private float imageWidth;
    private float imageHeight;

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no flags are set.
        return 0;
    }

    /** Same order as {@link ViewDataCreator} reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written and read at the same position on both sides. Otherwise every
        // later float lands in the wrong field.
        dest.writeFloat(targetX);
        dest.writeFloat(targetY);
        dest.writeFloat(targetWidth);
        dest.writeFloat(targetHeight);
        dest.writeFloat(imageWidth);
        dest.writeFloat(imageHeight);
    }
}
