/*
 * Holds one deep-link push as flat fields. The constructor copies the payload's text and reserved
 * values into it, and the caller fills the rest before passing it to the notification path.
 */
package com.eldatia.share.push;

import android.os.Bundle;

import java.util.Map;

public final class PopNotificationStruct {
    public String deepLink;
    public String title;
    public String message;
    public String content;
    public String avatarUrl;
    public String shareName;
    public int showStyle;
    public String videoUrl;
    public Map<String, Integer> counters;
    public Bundle statsBundle;
    public long seqId;
    public int toUid;
    public int txtType;
    public int pushFlag;
    public int lowActTimeInterval;
    public int showFlag;
    public int lowActDialogUiType;
    public int posterUid;
    public int bptFlag;

    /**
     * The payload must be non-null. content, showStyle and statsBundle are not set here, and
     * content stays null, so PopViewShowUtil falls back to message. counters refers to the
     * payload's own map object, so a change made through either one shows in both.
     */
    public PopNotificationStruct(String deepLink , String title , String message , PushReservedPayload reservedPushPayload) {
        this.deepLink = deepLink;
        this.title = title;
        this.message = message;
        this.avatarUrl = reservedPushPayload.locAvatar;
        this.shareName = reservedPushPayload.locSharer;
        this.videoUrl = reservedPushPayload.videoUrl;
        this.counters = reservedPushPayload.highlightMap;
        this.seqId = reservedPushPayload.seqId;
        this.toUid = reservedPushPayload.uid;
        this.txtType = reservedPushPayload.txtType;
        this.pushFlag = reservedPushPayload.pushFlag;
        // Field names differ from the payload's: lowActTimeInterval takes lowActTime, showFlag
        // takes laStGap, lowActDialogUiType takes laUiType and bptFlag takes isBpt.
        this.lowActTimeInterval = reservedPushPayload.lowActTime;
        this.showFlag = reservedPushPayload.laStGap;
        this.lowActDialogUiType = reservedPushPayload.laUiType;
        this.posterUid = reservedPushPayload.posterUid;
        this.bptFlag = reservedPushPayload.isBpt;
    }

    @Override
    public final String toString() {
        // Used in log lines. Several labels follow payload names rather than field names (extra,
        // extraTitle, extraMsg, isBpt), and content, counters, statsBundle and showFlag are left
        // out.
        StringBuilder sb = new StringBuilder();
        sb.append("PopNotificationStruct{");
        sb.append("videoUrl = " + this.videoUrl + " ");
        sb.append("seqId = " + this.seqId + " ");
        sb.append("extra = " + this.deepLink + " ");
        sb.append("txtType = " + this.txtType + " ");
        sb.append("pushFlag = " + this.pushFlag + " ");
        sb.append("toUid = " + this.toUid + " ");
        sb.append("lowActDialogUiType = " + this.lowActDialogUiType + " ");
        sb.append("lowActTimeInterval = " + this.lowActTimeInterval + " ");
        sb.append("extraTitle = " + this.title + " ");
        sb.append("extraMsg = " + this.message + " ");
        sb.append("extraAvatar = " + this.avatarUrl + " ");
        sb.append("extraShareName = " + this.shareName + " ");
        sb.append("showStyle = " + this.showStyle + " ");
        sb.append("posterUid = " + this.posterUid + " ");
        sb.append("isBpt = " + this.bptFlag + " ");
        sb.append("}");
        return sb.toString();
    }
}
