/*
 * Handles one online push notify on a background thread. It turns the notify's payload into a
 * PushMessage, reports it with its receive delay and checks the message store for an equal stored
 * message. A stored match is only acknowledged again. A new message is inserted, then either
 * broadcast (sign type 0) or passed to the service dispatcher (sign type 1), and acknowledged with
 * the notify's seqId and routeId. If the insert fails, only a sign-type-1 message with code 2 is
 * still dispatched and acknowledged.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import java.util.LinkedHashSet;
import java.util.Set;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotify;
import sg.bigo.sdk.push.sign.SignMessage;

/**
 * Holds one notify, the service that owns it, and the elapsed-realtime timestamp taken when the
 * notify arrived.
 */
final class CommonOnlinePushTask implements Runnable {

    final PushService handler;
    final CommonOnlinePushNotify notify;
    final long receiveTime;

    CommonOnlinePushTask(PushService handler, CommonOnlinePushNotify notify, long receiveTime) {
        this.handler = handler;
        this.notify = notify;
        this.receiveTime = receiveTime;
    }

    @Override
    public final void run() {
        Logger.info("bigo-push", "handleCommonOnlinePushNotify " + notify);
        if (notify == null) {
            Logger.error("bigo-push", "handleCommonOnlinePushNotify notify is null.");
        } else if (notify.payload == null) {
            Logger.error("bigo-push", "handleCommonOnlinePushNotify notify.content is null.");
        } else {
            // The delay is the gap between arrival and execution in elapsed-realtime units;
            // Math.abs keeps the reported value non-negative whatever receiveTime holds.
            long delay = Math.abs(SystemClock.elapsedRealtime() - receiveTime);
            // getLocalInterval is divided by 1000 and narrowed to int, and that one value fills
            // both time slots of the new message.
            long serverTime = handler.appInfo.getLocalInterval() / 1000;
            int now = (int) serverTime;
            SignMessage signMsg = null;
            PushMessage message;
            // Sign type 0 carries a JSON payload and type 1 a signed message parsed by
            // PushService; any other type is logged and dropped with no store write and no ack.
            if (notify.signType == 0) {
                String payload = new String(notify.payload);
                PushPayload pp = PushPayload.fromJson(payload);
                if (pp == null) {
                    Logger.error("bigo-push", "handleCommonOnlinePushNotify error, payload is null.");
                    return;
                }
                long seqId = pp.getSeqId();
                message = new PushMessage(100, 0, pp.pushId, seqId,
                        now, now, payload);
            } else if (notify.signType == 1) {
                signMsg = PushService.parseMessage(notify.payload);
                if (signMsg == null) {
                    Logger.error("bigo-push", "handleCommonOnlinePushNotify error, signMessage is null.");
                    return;
                }
                message = new PushMessage(100, signMsg.code, signMsg.msgId, now, now);
            } else {
                Logger.error("bigo-push", "handleCommonOnlinePushNotify error, unknown sign type:" + (int) notify.signType);
                return;
            }

            PushUtil.reportPush(handler.appInfo.getUid(), message, delay);

            Set<PushMessage> messages = new LinkedHashSet<PushMessage>();
            messages.add(message);
            // The query returns those given messages already stored for this uid; the loop picks
            // the stored copy equal to the new message, so the ack uses the stored fields.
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
                // An existing message is acknowledged again through sendAck but is neither
                // broadcast nor dispatched a second time.
                handler.sendAck(messages);
                Logger.info("bigo-push", "handleCommonOnlinePushNotify seqId exist, return.");
            } else if (PushMessageStore.insertPushMsg(PushUtil.getContext(), handler.appInfo.getUid(), message)) {
                if (notify.signType == 0) {
                    handler.broadcastPushMessage(message);
                } else if (notify.signType == 1) {
                    if (signMsg != null) {
                        handler.dispatcher.dispatch(signMsg);
                    }
                }
                // The ack combines the message's type, subType, seq and receiveTime with the
                // notify's own seqId and routeId.
                handler.ackOnlinePushMessage(message.type, message.subType, message.seq, notify.seqId, notify.routeId,
                        message.receiveTime);
            } else {
                Logger.error("bigo-push", "handleCommonOnlinePushNotify insertPushMsg error. ");
                // After a failed insert, sign type 0 gets no ack at all, and a signed message is
                // dispatched and acknowledged only when its code is 2.
                if (notify.signType == 1) {
                    boolean handle = false;
                    if (signMsg != null) {
                        if (signMsg.code == 2) {
                            handler.dispatcher.dispatch(signMsg);
                            handle = true;
                        }
                    }
                    if (handle) {
                        handler.ackOnlinePushMessage(message.type, message.subType, message.seq, notify.seqId, notify.routeId,
                                message.receiveTime);
                    }
                }
            }
        }
    }

}
