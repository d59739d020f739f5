/*
 * Plain holder for a topic's id, main and secondary titles, and banner image URL.
 */
package com.eldatia.share.proto.model;

import android.support.annotation.Keep;

@Keep
public class TopicBaseData {
    public long eventId;
    public String mainTitle;//主标题
    public String viceTitle;//副标题
    public String bannerUrl;//背景图
}
