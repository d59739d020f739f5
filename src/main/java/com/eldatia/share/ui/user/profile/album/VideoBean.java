/*
 * Video entry of an album: a MediaBean tagged with TYPE_VIDEO that adds a duration and a rotation,
 * parceled after the base fields. Metadata comes from the static getVideoInfo, which reads a file
 * through MediaMetadataRetriever into a VideoInfo. initVideoInfo chains the steps: it takes the
 * path, reads the metadata and passes the result to setVideoInfo, which copies rotation, duration,
 * width and height onto the bean.
 */
package com.eldatia.share.ui.user.profile.album;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class VideoBean extends MediaBean {

    /**
     * Filled from VideoInfo.duration, which is read from METADATA_KEY_DURATION in milliseconds.
     */
    private long duration = 0L;
    private int rotation;

    public VideoBean() {
        super(AlbumBean.TYPE_VIDEO);
    }

    protected VideoBean(Parcel in) {
        super(in);
        this.duration = in.readLong();
        this.rotation = in.readInt();
    }


    /**
     * this() runs first so the type is TYPE_VIDEO. The parent path is File.getParent of the
     * argument: "/sdcard/a.mp4" gives "/sdcard", and a bare file name gives null.
     */
    public VideoBean(String videoPath) {
        this();
        super.setPath(videoPath);
        super.setParentPath(new File(videoPath).getParent());

    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
        dest.writeInt(this.rotation);
    }

    public static final Parcelable.Creator<VideoBean> CREATOR = new VideoBeanCreator();

    /**
     * Not written to the parcel, so after unparceling it is null and hadSetVideoInfo returns
     * false, even though duration and rotation were restored.
     */
    private VideoInfo mVideoInfo;

    /**
     * Any exception gives null. This includes a metadata key that is absent, because
     * extractMetadata then returns null and parseInt throws. For example, the strings "90",
     * "1920", "1080" and "15000" become VideoInfo(90, 1920, 1080, 15000, videoPath).
     */
    public static VideoInfo getVideoInfo(String videoPath) {
        VideoInfo videoInfo = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String wRotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String wwidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String wheight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String wduration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoInfo = new VideoInfo(Integer.parseInt(wRotation), Integer.parseInt(wwidth), Integer.parseInt(wheight),
                    Integer.parseInt(wduration), videoPath);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            videoInfo = null;
        }
        return videoInfo;
    }

    /**
     * A null info is ignored, so the bean keeps its earlier values and mVideoInfo stays as it was.
     */
    public void setVideoInfo(VideoInfo info) {
        if (info != null) {
            mVideoInfo = info;
            setRotation(info.rotation);
            setDuration(info.duration);
            setWidth(info.width);
            setHeight(info.height);
        }
    }

    public VideoInfo getVideoInfo() {
        return this.mVideoInfo;
    }

    public boolean hadSetVideoInfo() {
        return this.mVideoInfo != null;
    }

    /**
     * Reads the file on the calling thread. When the metadata can't be read, getVideoInfo returns
     * null and setVideoInfo leaves every field unchanged.
     */
    public void initVideoInfo() {
        String videoPath = this.getPath();
        VideoInfo videoInfo = getVideoInfo(videoPath);
        this.setVideoInfo(videoInfo);
    }
}
