/*
 * Handles an online push notify whose payload is only accepted as JSON. A parsed payload becomes a
 * PushMessage that is reported and checked against the store. A message already stored is
 * acknowledged again; a new one is inserted, broadcast and acknowledged. A payload that fails to
 * parse is not stored; instead a CommonOnlinePushNotifyAck is sent once over linkdClient.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import java.util.LinkedHashSet;
import java.util.Set;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotify;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotifyAck;

/**
 * Holds the owning service, the notify and its elapsed-realtime arrival time, like the newer
 * online handler.
 */
final class OldCommonOnlinePushTask implements Runnable {

    final PushService handler;
    final CommonOnlinePushNotify notify;
    final long receiveTime;

    OldCommonOnlinePushTask(PushService handler, CommonOnlinePushNotify notify, long receiveTime) {
        this.handler = handler;
        this.notify = notify;
        this.receiveTime = receiveTime;
    }

    @Override
    public final void run() {
        Logger.info("bigo-push", "handleOldCommonOnlinePushNotify " + notify);
        if (notify == null) {
            Logger.error("bigo-push", "handleOldCommonOnlinePushNotify notify is null.");
        } else if (notify.payload == null) {
            Logger.error("bigo-push", "handleOldCommonOnlinePushNotify notify.content is null.");
        } else {
            long delay = Math.abs(SystemClock.elapsedRealtime() - receiveTime);
            long serverTime = handler.appInfo.getLocalInterval() / 1000;
            int now = (int) serverTime;
            String payload = new String(notify.payload);
            PushPayload pp = PushPayload.fromJson(payload);
            // message stays null only when fromJson returns null, and that selects the bare-ack
            // branch below.
            PushMessage message = null;
            if (pp != null) {
                long seqId = pp.getSeqId();
                message = new PushMessage(100, 0, pp.pushId, seqId,
                        now, now, payload);
            }
            if (message != null) {
                PushUtil.reportPush(handler.appInfo.getUid(), message, delay);

                Set<PushMessage> messages = new LinkedHashSet<PushMessage>();
                messages.add(message);
                messages = PushMessageStore.queryExistMsgs(PushUtil.getContext(), handler.appInfo.getUid(), messages);
                PushMessage exist = null;
                for (PushMessage msg : messages) {
                    if (msg.equals(message)) {
                        exist = msg;
                        break;
                    }
                }
                if (exist != null) {
                    messages = new LinkedHashSet<PushMessage>();
                    messages.add(exist);
                    handler.sendAck(messages);
                    Logger.info("bigo-push", "handleOldCommonOnlinePushNotify seqId exist, return.");
                    // Returning here skips the insert, so a message already stored is acknowledged
                    // but never broadcast again.
                    return;
                }
                if (PushMessageStore.insertPushMsg(PushUtil.getContext(), handler.appInfo.getUid(), message)) {
                    handler.broadcastPushMessage(message);
                    handler.ackOnlinePushMessage(message.type, message.subType, message.seq, notify.seqId, notify.routeId,
                            message.receiveTime);
                } else {
                    // When the insert fails, nothing is broadcast and no ack is sent.
                    Logger.error("bigo-push", "handleOldCommonOnlinePushNotify insertPushMsg error. ");
                }
            } else {
                // The bare ack is filled with four fields: appId and uid from appInfo, and seqId
                // and routeId from the notify.
                CommonOnlinePushNotifyAck ack = new CommonOnlinePushNotifyAck();
                ack.appId = handler.appInfo.getAppId();
                ack.seqId = notify.seqId;
                ack.routeId = notify.routeId;
                ack.uid = handler.appInfo.getUid();
                handler.linkdClient.sendOnce(ack);
                Logger.info("bigo-push", "handleOldCommonOnlinePushNotify pushMessage is null, ack old proto");
            }
        }
    }
}
