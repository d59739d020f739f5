/*
 * Holds the fields of one share-related stat event and turns them into a string map for reporting.
 * Callers fill the public fields, mostly with values from the byte constants below, then call
 * toEventsMap. The map always carries the core fields plus autoshare, and adds moreshare or
 * animation only for the actions that use them. Being Serializable, a filled object can be passed
 * whole between components.
 */
package com.eldatia.share.ui.user.profile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Event ID: 0102002
 */
public class BigoVideoDetail implements Serializable {
    /**
     * 出处
     */
    public static final byte SOURCE_NONE = 0;
    // from detailV2page
    public static final byte SOURCE_DETAILV2_PAGE = 3;
    // from detailV2page frontshare
    public static final byte SOURCE_DETAILV2_FRONT_SHARE = 8;
    // from profile share
    public static final byte SOURCE_PROFILE_SHARE = 9;

    public static final String EVENT_ID = "0102002";
    public long post_id;
    public long start_time;
    public byte source;
    public byte action;
    public byte share_source;
    /**
     * fail_result 失败原因
     */
    public static final byte FAIL_RESULT_NONE = 0;
    // 没有网络
    public static final byte FAIL_RESULT_NONETWORK = 10;
    // 水印生成失败
    public static final byte FAIL_RESULT_WATERMARK = 1;
    // 上传失败
    public static final byte FAIL_RESULT_UPLOAD = 2;
    // 授权失败
    public static final byte FAIL_RESULT_AUTH = 3;
    // 从分享返回
    public static final byte FAIL_RESULT_BACK_FROM_SHARE = 4;
    // 分享中返回
    public static final byte FAIL_RESULT_BACK_DURING_SHARING = 5;
    // 其它
    public static final byte FAIL_RESULT_OTHER = 6;
    // 下载失败
    public static final byte FAIL_RESULT_DOWNLOAD = 7;
    // 没有水印文件
    public static final byte FAIL_RESULT_NOWATERFILE = 9;
    // 分享频率过高
    public static final byte FAIL_RESULT_TOO_FREQUENT = 12;
    // 没有空间
    public static final byte FAIL_RESULT_NOSTORTAGE = 11;
    /**
     * Stored as an int but written unsigned: toEventsMap and toString mask it with 0xFFFFFFFFL, so
     * -1 appears as 4294967295.
     */
    public int post_uid;

    /**
     * action
     */
    public static final byte ACTION_FOLLOW_POSTER_PROFILE = 1;
    /**
     * Action values run from 1 to 10; only 2 and 3 change which extra keys toEventsMap writes.
     */
    public static final byte ACTION_CLICKE_SHARE = 2;
    public static final byte ACTION_CLICKE_SHARE_WHAT = 3;
    public static final byte ACTION_CLICKE_SHARE_POST = 4;
    public static final byte ACTION_SHARE_SUCESS = 5;
    public static final byte ACTION_SHARE_FAIL = 6;
    public static final byte ACTION_DOWNLOAD_SUCCESS = 7;
    public static final byte ACTION_CLICKE_MORE = 8;
    public static final byte ACTION_GO_LIVE_ONE_KEY_SHARE = 9;
    public static final byte ACTION_SHARE_ENTRY_ANIMATION = 10;

    /**
     * 用来统计分享入场动画 {@link BigoVideoDetail#animation}
     */
    public static final byte SHARE_ENTRY_NOT_IN_ANIMATION = 0;
    /**
     * animation takes one of these two values and is written only when action is
     * ACTION_CLICKE_SHARE.
     */
    public static final byte SHARE_ENTRY_IN_ANIMATION = 1;

    /**
     * 分享平台
     */
    public static final byte SHARE_CHANNEL_NONE = 0;
    /**
     * Channel codes are not contiguous: BBM is 101, and Facebook Lite, Instagram stories and Line
     * are 27 to 29.
     */
    public static final byte SHARE_CHANNEL_INSTAGRAM = 1;
    public static final byte SHARE_CHANNEL_YOUTUBE = 2;
    public static final byte SHARE_CHANNEL_FACEBOOK = 3;
    public static final byte SHARE_CHANNEL_TWITTER = 4;
    public static final byte SHARE_CHANNEL_OTHERS = 5;
    public static final byte SHARE_CHANNEL_COPY_LINK = 6;
    public static final byte SHARE_CHANNEL_MESSENGER = 7;
    public static final byte SHARE_CHANNEL_WHATSAPP = 8;
    public static final byte SHARE_CHANNEL_HIKE = 9;
    public static final byte SHARE_CHANNEL_IMO = 10;
    public static final byte SHARE_CHANNEL_SAVE = 12;
    public static final byte SHARE_CHANNEL_WECHAT = 13;
    public static final byte SHARE_CHANNEL_QQ = 14;
    public static final byte SHARE_CHANNEL_VK = 15;
    public static final byte SHARE_CHANNEL_FB_SILENT_SHARE = 16;
    public static final byte SHARE_CHANNEL_REPORT = 17;
    public static final byte SHARE_CHANNEL_SET_PUBLIC = 18;
    public static final byte SHARE_CHANNEL_DELETE = 19;

    public static final byte SHARE_CHANNEL_BBM = 101;

    public static final byte SHARE_CHANNEL_FACEBOOK_LITE = 27;
    public static final byte SHARE_CHANNEL_INS_STORIES = 28;
    public static final byte SHARE_CHANNEL_LINE = 29;

    /**
     * 用来统计分享入场动画 {@link BigoVideoDetail#animation}
     */
    public byte animation = SHARE_ENTRY_NOT_IN_ANIMATION;


    /**
     * 分享弹框 autoshare
     */
    public byte autoshare;
    /**
     * Values for moreshare, which toEventsMap writes only when action is ACTION_CLICKE_SHARE_WHAT.
     */
    public static final byte SHARE_DIALOG_MORE = 1;
    public static final byte SHARE_DIALOG_SHARE = 2;
    /**
     *  来源于更多还是分享按钮 {@link #SHARE_DIALOG_MORE}, {@link #SHARE_DIALOG_SHARE}
     */
    public byte moreshare;
    /**
     *  分享按钮 iconshow
     */
    public String iconshow ;


    @Override
    public String toString() {
        // Debug text with post_uid shown unsigned; it ends with Object's default toString.
        return "BigoVideoDetail{" + "post_id='" + post_id + "post_uid=" + (0xFFFFFFFFL & post_uid) + ", create_time='" + start_time
                + ", source=" + source + ", action=" + action + ", share_source=" + share_source + ", fail_result="
                + fail_result + ", iconshow =" + iconshow + super.toString();
    }

    /**
     * Reason code for a failed share, one of the FAIL_RESULT constants; it is written on every
     * event, so an unset field reports 0, which is FAIL_RESULT_NONE.
     */
    public byte fail_result;

    /**
     * Builds a fresh map with every value turned into a string; an iconshow that is null becomes
     * the text "null".
     */
    public Map<String, String> toEventsMap() {
        Map<String, String> map = new HashMap();

        map.put("post_id", String.valueOf(post_id));
        map.put("post_uid", String.valueOf(post_uid & 0xFFFFFFFFL));
        map.put("start_time", String.valueOf(start_time));
        map.put("source", String.valueOf(source));
        map.put("action", String.valueOf(action));
        map.put("share_source", String.valueOf(share_source));
        map.put("fail_result", String.valueOf(fail_result));
        map.put("iconshow", String.valueOf(iconshow));

        map.put("autoshare", String.valueOf(autoshare));
        // Action 3 adds moreshare, action 2 adds animation, and any other action adds neither.
        if (action == ACTION_CLICKE_SHARE_WHAT) {
            map.put("moreshare", String.valueOf(moreshare));
        } else if (action == ACTION_CLICKE_SHARE) {
            map.put("animation", String.valueOf(animation));
        }

        return map;
    }
}
