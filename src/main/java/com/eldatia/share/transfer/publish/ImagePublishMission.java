/*
 * Holds the state of one image post: the original path, the compressed file and its dimensions,
 * the description, and the two thumbnail urls filled in after upload. toString labels those urls
 * jpegUrl and webpUrl.
 */
package com.eldatia.share.transfer.publish;

public final class ImagePublishMission extends Mission {
    public String desc;
    public int height;
    public String imageFile;
    public String originImage;
    public String thumbJpgUrl;
    public String thumbWhiteBorderUrl;
    public int width;

    @Override
    public final String toString() {
        return "ImagePublishMission{originImage='" + this.originImage + '\'' + ", desc='" + this.desc + '\'' + ", imageFile='" + this.imageFile + '\'' + ", jpegUrl='" + this.thumbJpgUrl + '\'' + ", webpUrl='" + this.thumbWhiteBorderUrl + '\'' + ", taskId=" + this.taskId + ", progress=" + this.progress + '}';
    }
}
