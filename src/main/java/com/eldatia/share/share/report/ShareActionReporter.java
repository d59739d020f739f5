/*
 * Reports share actions as events with video fields attached. withActionInfo copies fields from a
 * VideoDetailStat onto this reporter; reportActionStart or reportActionEnd then sets the event id
 * and sends at once. withActionInfo must therefore run first for its fields to be included.
 */
package com.eldatia.share.share.report;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.VideoDetailStat;

/** 分享动作上报 */

public class ShareActionReporter extends LikeBaseReporter<ShareActionReporter> {

    @Override
    protected String getEventId() {
        // Returns whichever id setEventId stored last, so the value depends on which report method
        // ran.
        return mEventId;
    }

    /**
     * A null item adds no fields but still returns this, so chained calls keep working.
     */
    public final ShareActionReporter withActionInfo(VideoDetailStat videoItem){
        if(null != videoItem){
            with("dispatch_id", videoItem.dispatchId);
            with("post_id", String.valueOf(videoItem.postId));
            with("type", videoItem.type);
            // Masking gives the unsigned value of a 32-bit id: -1 becomes 4294967295.
            with("up_uid", String.valueOf((videoItem.ownerUid & 0xFFFFFFFFL)));
            with("refer", videoItem.refer);
        }
        return this;
    }

    public final void reportActionStart(){
        setEventId("0205002");
        reportImmediately("action");
    }

    public final void reportActionEnd(){
        setEventId("0205003");
        reportImmediately("action");
    }

    /**
     * 将分享类型转换为上报类型
     */
    public static int toReportType(int shareType){
        // Share types that are not listed fall back to 1; for example, 146 gives 4 and 2 gives 1.
        int reportType = 1;
        switch (shareType){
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
                reportType = 1;
                break;
        }
        return reportType;
    }
}
