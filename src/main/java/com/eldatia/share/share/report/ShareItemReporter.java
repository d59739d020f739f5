/*
 * Reports share-panel item events under one fixed event id. Instances come from getInstance, keyed
 * by a source byte. withVideoInfo fills the content fields, and reportFields copies nine fields
 * from this reporter onto the instance for each given type. Two static helpers convert share types
 * to report codes.
 */
package com.eldatia.share.share.report;

import android.text.TextUtils;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.LikeBaseReporter;

/** 分享条目上报 */

public class ShareItemReporter extends LikeBaseReporter<ShareItemReporter> {

    public static ShareItemReporter ofType(final byte shareSource){
        // Each byte selects the instance that getInstance returns for it, so fields set through
        // one type stay with that instance.
        return getInstance(shareSource, ShareItemReporter.class) ;
    }

    /**
     * 来源非空时，将分享类型转换为上报值
     * @param source 来源
     * @param shareType 分享类型
     * @return 来源为空时原样返回，否则返回上报值
     */
    public static String mapSource(String source, int shareType) {
        // Stays 0 for any share type that is not listed.
        int type = 0;
        if(!TextUtils.isEmpty(source)){
            switch (shareType){
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 4;
                    break;
                case 3:
                    type = 5;
                    break;
                case 4:
                    type = 6;
                    break;
                case 5:
                    type = 1;
                    break;
                default:
                    break;
            }
            // Example: ("feed", 2) returns "4", ("feed", 9) returns "0", and ("", 2) returns ""
            // unchanged.
            source = String.valueOf(type);
        }
        return source;
    }

    @Override
    protected String getEventId() {
        return "0105001";
    }

    /**
     * 上报 {@link VideoSimpleItem} 的这三个字段。
     */
    public final ShareItemReporter withVideoInfo(VideoSimpleItem videoItem){
        if(null != videoItem){
            // 1 for a video, 2 for anything else.
            with("content_type", String.valueOf(videoItem.isVideo() ? 1 : 2));
            with("post_id", String.valueOf(videoItem.post_id));
            // The unsigned 32-bit value of the uid, so a negative int is reported as a large
            // positive number.
            with("post_uid", String.valueOf((videoItem.poster_uid & 0xFFFFFFFFL)));
        }
        return this;
    }

    public final void reportFields(final byte ... modes) {
        for (final byte mode : modes) {
            // Each mode's instance receives the same nine values, read from this reporter.
            ofType(mode).with("type", get("type"))
                    .with("content_type", get("content_type"))
                    .with("post_id", get("post_id"))
                    .with("post_uid", get("post_uid"))
                    .with("source_1", get("source_1"))
                    .with("source_2", get("source_2"))
                    .with("share_source", get("share_source"))
                    .with("iconshow", get("iconshow"))
                    .with("fail_result", get("fail_result"));
        }
    }

    public static int toShareType(int reportType) {
        // Uses the same table as ShareActionReporter.toReportType plus 131 to 1, but values that
        // are not listed come back unchanged instead of becoming 1: 131 gives 1, 7 gives 7.
        switch (reportType) {
            case 1:
                reportType = 3;
                break;
            case 4:
                reportType = 11;
                break;
            case 32:
                reportType = 10;
                break;
            case 64:
                reportType = 5;
                break;
            case 130:
                reportType = 7;
                break;
            case 131:
                reportType = 1;
                break;
            case 133:
                reportType = 9;
                break;
            case 134:
                reportType = 8;
                break;
            case 146:
                reportType = 4;
                break;
            case 147:
                reportType = 6;
                break;
            case 149:
                reportType = 2;
                break;
            case 154:
                reportType = 13;
                break;
            case 155:
                reportType = 12;
                break;
            default:
                break;
        }
        return reportType;
    }
}
