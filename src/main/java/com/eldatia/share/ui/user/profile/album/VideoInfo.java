/*
 * Immutable holder of one video's metadata as read by VideoBean.getVideoInfo: rotation, width,
 * height, duration and source path, all fixed at construction.
 */
package com.eldatia.share.ui.user.profile.album;

public final class VideoInfo {

    public final int rotation;
    public final int width;
    public final int height;
    public final int duration;
    public final String path;

    public VideoInfo(
            int rotation,
            int width,
            int height,
            int duration,
            String path) {
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.path = path;
    }

}
