/*
 * Turns one raw push payload into a stored, deduplicated broadcast. The task is built with a
 * monotonic timestamp when queued and runs later on a handler thread. It parses the payload and
 * reports receipt with the queue delay. It then checks the message store for an equal message for
 * this uid, and inserts and broadcasts only when none exists and the insert succeeds.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;

final class PushBroadcastTask implements Runnable {
    final long createdAt;
    final Bundle extras;
    final String payload;
    final Context context;
    final int type;
    final int uid;

    PushBroadcastTask(long createdAt, String payload, Context context, int uid, Bundle extras) {
        this.createdAt = createdAt;
        this.payload = payload;
        // Fixed at 1 for every task; it becomes the message's type and the broadcast's push-type
        // extra.
        this.type = 1;
        this.context = context;
        this.uid = uid;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // Time spent waiting in the handler queue, since createdAt also comes from
        // elapsedRealtime; e.g. queued at 5000 ms and run at 6500 ms gives 1500.
        long delay = Math.abs(SystemClock.elapsedRealtime() - this.createdAt);
        // Wall-clock seconds, narrowed to int for the message constructor.
        long seqNo = System.currentTimeMillis() / 1000;
        PushPayload pushPayload = PushPayload.fromJson(this.payload);
        if (pushPayload != null) {
            long msgId = pushPayload.getSeqId();
            PushMessage inputMsg = new PushMessage(this.type, 0, pushPayload.pushId, msgId, (int) seqNo, (int) seqNo, this.payload);
            // Reported before the duplicate check, so a repeated payload is still counted.
            PushUtil.reportPush(this.uid, inputMsg, delay);
            int pageId = PushPayload.parsePushType(this.payload);
            LinkedHashSet<PushMessage> pushMsgs = new LinkedHashSet();
            pushMsgs.add(inputMsg);
            // skip messages that were already stored
            Set<PushMessage> existMsgs = PushMessageStore.queryExistMsgs(this.context, this.uid, pushMsgs);
            PushMessage existMsg = null;
            Iterator it = existMsgs.iterator();
            while (it.hasNext()) {
                PushMessage msg = (PushMessage) it.next();
                if (msg.equals(inputMsg)) {
                    existMsg = msg;
                    break;
                }
            }
            if (existMsg != null) {
                Logger.info("bigo-push", "sendBroadcast, type=" + inputMsg.type + ", subType=" + inputMsg.subType + ", seqId=" + inputMsg.seq + " exist, return.");
            } else if (PushMessageStore.insertPushMsg(this.context, this.uid, inputMsg)) {
                PushUtil.broadcastPush(this.context, this.payload, pageId, this.type, this.extras, this.uid);
            } else {
                Logger.error("bigo-push", "sendBroadcast, insertPushMsg error. type=" + inputMsg.type + ", subType=" + inputMsg.subType + ", seqId=" + inputMsg.seq);
            }
        } else {
            Logger.error("bigo-push", "sendBroadcast payload is null, return.");
        }
    }
}
