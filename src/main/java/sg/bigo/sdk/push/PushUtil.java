/*
 * Static helpers for delivering push data inside the app and reporting it. Payloads reach
 * broadcastPush through postBroadcast, which wraps a PushBroadcastTask in a wake-lock-guarded post
 * on the shared other-handler. The task then reports through reportPush and broadcasts on success.
 * Empty-data and finished signals share one action and differ by their extras. The application
 * context is stored statically by setContext.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class PushUtil {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void broadcastPush(Context context, String pushPayload, int pageId, int origin, Bundle extra, int uid) {
        if (pushPayload == null) {
            Logger.error("bigo-push", "broadcastPush error, pushPayload is null.");
        } else {
            Intent intent = new Intent();
            // Caller extras go in first, so the fixed keys written below overwrite any extra with
            // the same name.
            if (extra != null) {
                intent.putExtras(extra);
            }
            intent.setAction("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA");
            intent.putExtra("extra_payload", pushPayload);
            // The page extra is always 0; the parsed page id travels as the push command instead.
            intent.putExtra("extra_page", 0);
            intent.putExtra("extra_push_type", origin);
            intent.putExtra("extra_push_cmd", pageId);
            intent.putExtra("extra_cur_uid", uid);
            // push type and command are also carried in the source bounds
            intent.setSourceBounds(new Rect(origin, pageId, 0, 0));
            SystemPropUtil.sendBroadcast(context, intent);
        }
    }

    public static void broadcastEmptyData(Context context, int uid) {
        Intent intent = new Intent();
        intent.setAction("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_EMPTY_DATA");
        intent.putExtra("extra_cur_uid", uid);
        SystemPropUtil.sendBroadcast(context, intent);
    }

    public static void broadcastFinished(Context context) {
        Intent intent = new Intent();
        // Same action as broadcastEmptyData; receivers tell the two apart by extra_is_finished,
        // and this one carries no uid.
        intent.setAction("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_EMPTY_DATA");
        intent.putExtra("extra_is_finished", true);
        SystemPropUtil.sendBroadcast(context, intent);
    }

    public static void reportError(String message) {
        Map<String, String> ext = new HashMap();
        ext.put("err_type", "1");
        // String.valueOf turns a null message into the text "null".
        ext.put("err_msg", String.valueOf(message));
        StatisSdk.getInstance().reportGeneralEventImmediately("050101030", ext);
    }

    public static void reportPush(int uid, PushMessage msg, long delay) {
        Logger.info("bigo-push", "report, uid=" + uid + ", push_type=" + msg.origin + ", msg_seqid=" + msg.seq + ", push_msg_type=" + msg.type + ", push_msg_sub_type=" + msg.subType);
        int reportSeq = PushRegister.getInstance().nextPushSeq(uid);
        Map<String, String> ext = new HashMap();
        // The int sequence is widened and masked to its unsigned value, e.g. -1 becomes
        // 4294967295.
        ext.put("report_seq", String.valueOf(4294967295L & ((long) reportSeq)));
        ext.put("push_type", String.valueOf(msg.origin));
        ext.put("msg_seqid", String.valueOf(msg.seq));
        ext.put("push_msg_type", String.valueOf(msg.type));
        ext.put("push_msg_sub_type", String.valueOf(msg.subType));
        ext.put("real_time", String.valueOf(SystemClock.elapsedRealtime()));
        // Delay is sent only when above one second, e.g. 1500 ms is included and 800 ms is not.
        if (delay > 1000) {
            ext.put("delay_time", String.valueOf(delay));
        }
        StatisSdk.getInstance().reportGeneralEventDefer("050101019", ext);
    }

    public static void postWithWakeLock(Context context, Handler handler, Runnable r, String tag) {
        // With a null handler nothing is posted and the task never runs.
        if (handler != null) {
            // Without a context no wake lock can be obtained, so the task is posted plainly.
            if (context == null) {
                handler.post(r);
                return;
            }
            // keep the device awake for up to 30s until the task has run
            PowerManager.WakeLock wl = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            // Not reference counted, so the single release in WakeLockRunnable frees it.
            wl.setReferenceCounted(false);
            wl.acquire(30000);
            handler.post(new WakeLockRunnable(r, wl));
        }
    }

    public static void postBroadcast(Context context, String payload, Bundle extra, int uid, String tag) {
        // Taken before posting so the task can measure its queue delay.
        long createdAt = SystemClock.elapsedRealtime();
        postWithWakeLock(context, BigoHandlers.getOtherHandler(), new PushBroadcastTask(createdAt, payload, context, uid, extra), tag);
    }
}
