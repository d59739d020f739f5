/*
 * Turns push delivery events into statistics reports. reportPush takes the fields from a
 * notification request, and reportEvent takes them as arguments; both funnel into doReportEvent.
 * doReportEvent logs the arguments and drops events without a positive message type. It then fills
 * an EventRecord, copies selected fields into a string map and passes it to the statistics SDK
 * under one event id.
 */
package com.eldatia.share.push.statistics;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.push.NotificationRequest;
import com.eldatia.share.service.LikeActiveManager;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppInfo;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;

@SuppressWarnings("unused")
public final class PushStatistics {

    /**
     * Value holder filled by doReportEvent for one event; toString gives a readable dump of its
     * main fields.
     */
    private static final class EventRecord {
        public int event;
        public long realTime; // realtime in elapsedRealtime
        public int pushType;
        public String countryCode;
        public int lowActDialogUi; // low act dialog ui code
        public int uiAlive = 0; // uiAlive = 0 background; 1 foreground
        public int appId;
        public int uid;
        public int msgType;
        public int txtType;
        public long seqId; // Msg UID(seqId)
        public int version;

        // msgShowType
        public int showType;


        @Override
        public final String toString() {
            return "uid=" + uid + ", appId=" + appId + ", msgType=" + msgType + "\uff0c" +
                    " txtType=" + txtType + ", seqId=" + seqId + ", countryCode=" + countryCode +
                    ", event=" + event + ", version=" + version + ", pushType=" + pushType +
                    ", uiAlive=" + uiAlive + ",showType=" + showType;
        }
    }

    /**
     * Background is the inverse of the app's foreground state at call time, and the request's show
     * style is reported as the show type.
     */
    public static void reportPush(@NonNull NotificationRequest req, int event, int picDownLoadStatus) {
        doReportEvent(req.context, req.popStruct.toUid, req.popStruct.seqId, req.msgType, req.popStruct.txtType, req.pushType, event,
                !LikeActiveManager.getInstance().isForeground(), req.popStruct.showStyle, picDownLoadStatus, null);
    }

    /**
     * Has no picture status, so picDownLoadStatus is passed as 0; that value is only reported for
     * event 5.
     */
    public static void reportEvent(Context context, int uid, long seqId, int msgType, int txtType, int pushType, int event, boolean background, int msgShowType, @Nullable Bundle extras) {
        doReportEvent(context, uid, seqId, msgType, txtType, pushType, event, background, msgShowType, 0, extras);
    }

    private static void doReportEvent(Context context, int uid, long seqId, int msgType, int txtType, int pushType, int event, boolean background, int msgShowType, int picDownLoadStatus, @Nullable Bundle extras) {
        //添加报表埋点打印上报参数Log
        Logger.info("share-push", "PushStatistics#reportEvent uid=" + uid
                + ", seqId=" + seqId
                + ", msgType=" + msgType
                + ", txtType=" + txtType
                + ", pushType=" + pushType
                + ", event=" + event
                + ", isBackground=" + background
                + " picDownLoadStatus = " + picDownLoadStatus
                + " showType = " + msgShowType
        );

        // Events with a zero or negative message type are logged and not reported.
        if (msgType <= 0) {
            LogDelegate.warn("PushStatistics", "reportEvent arguments exist 0");
            return;
        }

        // A push type of 0 is reported as 100, the value this method logs as an online push.
        if (pushType == 0) {
            LogDelegate.info("PushStatistics", "online push");
            pushType = 100;
        }
        EventRecord record = new EventRecord();
        record.uid = uid;
        record.appId = 70;
        record.seqId = seqId;

        record.msgType = msgType;
        record.txtType = txtType;

        record.event = event;
        record.pushType = pushType;
        // Reported as uialive: 1 when the app was in the foreground, 0 in the background.
        record.uiAlive = background ? 0 : 1;
        // Milliseconds since boot, deep sleep included, so wall-clock changes do not affect it.
        record.realTime = SystemClock.elapsedRealtime();
        record.showType = msgShowType;
        record.version = AppInfo.getVersionCode();
        record.countryCode = sg.bigo.svcapi.util.SystemPropUtil.getCountryCode(context);

        if (extras != null) {
            // Missing extras or a missing key leave lad_ui at 0.
            record.lowActDialogUi = extras.getInt("keyLowActDialogUi", 0);
        }

        // A zero uid only triggers a warning; the event is still reported.
        if (record.uid == 0) {
            Logger.warn("share-push", "reportEvent uid = 0");
        }
        // Every value is sent as a string, built by concatenating with an empty string.
        Map tMap = new HashMap();

        tMap.put("msg_type", record.msgType + "");
        tMap.put("txt_type", record.txtType + "");
        tMap.put("seqid", record.seqId + "");
        tMap.put("event", record.event + "");
        tMap.put("push_type", record.pushType + "");
        tMap.put("uialive", record.uiAlive + "");
        tMap.put("real_time", record.realTime + "");
        tMap.put("show_type", record.showType + "");
        tMap.put("lad_ui", record.lowActDialogUi + "");

        // picture_load is attached only for event 5 and carries picDownLoadStatus, which is always
        // 0 when the call comes through reportEvent.
        if (event == 5) {
            tMap.put("picture_load", String.valueOf(picDownLoadStatus));
        }

        // Handed to the SDK's deferred general-event call under a fixed event id.
        StatisSdk.getInstance().reportGeneralEventDefer("0107001", tMap);
    }
}
