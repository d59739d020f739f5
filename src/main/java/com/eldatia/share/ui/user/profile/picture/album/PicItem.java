/*
 * Holds one album slot: the big, mid, small and webp URLs of its picture, a local file path shown
 * before upload, and failed and uploading flags. In this package the flags are changed only by
 * runnables posted to the main handler. The empty flag decides whether a new local path may be
 * stored.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.text.TextUtils;

public final class PicItem {
    private String bigUrl = "";
    private String midUrl = "";
    private String smallUrl = "";
    private String webpUrl = "";
    private boolean failed = false;
    private boolean uploading = false;
    /**
     * Set to true only by the no-argument constructor and cleared once setLocalPath stores a path.
     * toGeneralItems and PhotoCopiedRunnable read it.
     */
    private boolean empty;
    private String localPath;
    /**
     * PhotoCopiedRunnable stores the path of the uploaded source file here.
     */
    private String uploadedUrl;

    /**
     * Copies only the four URLs. localPath, uploadedUrl and both flags keep their defaults, which
     * is what lets saveAlbum clear a slot's upload state by restoring a copy.
     */
    public PicItem(PicItem picItem) {
        this.bigUrl = picItem.bigUrl;
        this.midUrl = picItem.midUrl;
        this.smallUrl = picItem.smallUrl;
        this.webpUrl = picItem.webpUrl;
        if (!TextUtils.isEmpty(this.bigUrl) && !TextUtils.isEmpty(this.midUrl)) {
            this.empty = false;
        }
    }

    public PicItem() {
        bigUrl = "";
        midUrl = "";
        smallUrl = "";
        webpUrl = "";
        empty = true;
    }

    public PicItem(String bigUrl, String midUrl, String smallUrl, String webpUrl) {
        this.bigUrl = bigUrl;
        this.midUrl = midUrl;
        this.smallUrl = smallUrl;
        this.webpUrl = webpUrl;
        if (!TextUtils.isEmpty(this.bigUrl) && !TextUtils.isEmpty(this.midUrl)) {
            this.empty = false;
        }
    }

    public final void setLocalPath(String localPath) {
        if (this.empty && !TextUtils.isEmpty(localPath)) {
            this.localPath = "file://" + localPath;
            this.empty = false;
        }
    }

    public final String getBigUrl() {
        return bigUrl;
    }

    public final String getMidUrl() {
        return midUrl;
    }

    public final String getSmallUrl() {
        return smallUrl;
    }

    public final boolean isEmpty() {
        return this.empty;
    }

    public final void setUrls(String bigUrl, String midUrl, String smallUrl, String webpUrl) {
        if (!TextUtils.isEmpty(this.bigUrl) && !TextUtils.isEmpty(this.midUrl)) {
            this.empty = false;
        }
        this.bigUrl = bigUrl;
        this.midUrl = midUrl;
        this.smallUrl = smallUrl;
        this.webpUrl = webpUrl;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final void setFailed(boolean failed) {
        this.failed = failed;
    }

    public final boolean isUploading() {
        return uploading;
    }

    public final void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public final void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public final String getLocalPath() {
        return localPath;
    }

    /**
     * Compares only the four URLs with TextUtils.equals, which treats two nulls as equal. Local
     * path and flags are ignored.
     */
    @Override
    public final boolean equals(Object o) {
        boolean e = false;
        if (o != null) {
            if (o instanceof PicItem) {
                PicItem item = (PicItem) o;
                if (TextUtils.equals(bigUrl, item.bigUrl)) {
                    if (TextUtils.equals(midUrl, item.midUrl)
                            && TextUtils.equals(smallUrl, item.smallUrl)) {
                        if (TextUtils.equals(webpUrl, item.webpUrl)) {
                            e = true;
                        }
                    }
                }
            }
        }
        return e;
    }
}
