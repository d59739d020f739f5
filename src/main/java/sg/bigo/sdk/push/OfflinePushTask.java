/*
 * Processes one page of an offline-push pull response. Each notify becomes a PushMessage (a JSON
 * payload for sign type 0, a parsed signed message for type 1) and is reported; unusable notifies
 * are skipped. Messages already stored are separated from new ones, and the new ones are inserted
 * in one batch. After that, signed messages are dispatched and the rest are passed to
 * sendOfflinePush. Stored and newly handled messages are acknowledged together. A page of 10 or
 * more notifies schedules a pull of the next page; otherwise, and after each early failure, a
 * finished broadcast is sent.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.PushNotifyRes;
import sg.bigo.sdk.push.sign.SignMessage;
import sg.bigo.svcapi.util.BigoHandlers;

/**
 * Holds the page index, that page's response, and the elapsed-realtime arrival time used for delay
 * reporting.
 */
final class OfflinePushTask implements Runnable {

    final PushService handler;
    final int page;
    final PushNotifyRes response;
    final long receiveTime;

    OfflinePushTask(PushService handler, int page, PushNotifyRes response, long receiveTime) {
        this.handler = handler;
        this.page = page;
        this.response = response;
        this.receiveTime = receiveTime;
    }

    @Override
    public final void run() {
        Logger.info("bigo-push", "handleOfflinePush page=" + page + ", res{" + response + "}");
        if (response == null) {
            Logger.error("bigo-push", "handleOfflinePush error, response is null.");
            PushUtil.broadcastFinished(PushUtil.getContext());
        } else if (response.resCode != 200) {
            Logger.error("bigo-push", "handleOfflinePush error, rescode=" + response.resCode + ", seq="
                    + (response.seqId & 0x00000000ffffffffL));
            PushUtil.broadcastFinished(PushUtil.getContext());
        } else if (response.notifies == null || response.notifies.isEmpty()) {
            Logger.info("bigo-push", "handleOfflinePush, response.pushNotifys is empty.");
            // An empty page sends both the empty-data and finished broadcasts, with no ack and no
            // further pull.
            PushUtil.broadcastEmptyData(PushUtil.getContext(), handler.appInfo.getUid());
            PushUtil.broadcastFinished(PushUtil.getContext());
        } else {
            // One delay is computed for the whole page and reported with every message in it.
            long delay = Math.abs(SystemClock.elapsedRealtime() - receiveTime);
            LinkedHashSet<PushMessage> messages = new LinkedHashSet<PushMessage>();
            // Signed messages are kept by msgId so they can be dispatched after the insert. The
            // lookups use msg.seq, so a signed PushMessage must carry the msgId as its seq.
            Map<Long, SignMessage> cache = new HashMap<Long, SignMessage>();
            for (PushNotifyRes.SinglePushNotify notify : response.notifies) {
                // The local timestamp is read again for each notify. Unlike the online path, the
                // notify's sendTime fills the slot that path fills with the local time.
                long serverTime = handler.appInfo.getLocalInterval() / 1000;
                int now = (int) serverTime;
                PushMessage message;
                if (notify.signType == 0) {
                    if (notify.payload == null) {
                        Logger.error("bigo-push", "handleOfflinePush error, pushNotify.content is null, continue.");
                        continue;
                    }
                    String payload = new String(notify.payload);
                    PushPayload pp = PushPayload.fromJson(payload);
                    if (pp == null) {
                        Logger.error("bigo-push", "handleOfflinePush error, payload is null, continue.");
                        continue;
                    }
                    long seqId = pp.getSeqId();
                    message = new PushMessage(101, 0, pp.pushId,
                            seqId, notify.sendTime, now, payload);
                } else if (notify.signType == 1) {
                    SignMessage signMsg = PushService.parseMessage(notify.payload);
                    if (signMsg == null) {
                        Logger.error("bigo-push", "handleOfflinePush error, signMessage is null, continue.");
                        continue;
                    }
                    message = new PushMessage(101, signMsg.code, signMsg.msgId,
                            notify.sendTime, now);
                    cache.put(signMsg.msgId, signMsg);
                } else {
                    Logger.error("bigo-push", "handleOfflinePush error, unknown sign type:" + (int) notify.signType + ", continue.");
                    continue;
                }

                PushUtil.reportPush(handler.appInfo.getUid(), message, delay);
                // As a LinkedHashSet, equal messages within one page collapse to one, and arrival
                // order is kept.
                messages.add(message);
            }

            if (messages.isEmpty()) {
                Logger.error("bigo-push", "handleOfflinePush error, messages is empty.");
                PushUtil.broadcastEmptyData(PushUtil.getContext(), handler.appInfo.getUid());
                PushUtil.broadcastFinished(PushUtil.getContext());
            } else {
                // exists holds this page's messages already in the store; existsIns starts as a
                // copy and collects everything to be acknowledged.
                Set<PushMessage> exists = PushMessageStore.queryExistMsgs(PushUtil.getContext(), handler.appInfo.getUid(),
                        messages);
                LinkedHashSet<PushMessage> existsIns = new LinkedHashSet<PushMessage>();
                existsIns.addAll(exists);
                LinkedHashSet<PushMessage> newMessages = new LinkedHashSet<PushMessage>();
                for (PushMessage msg : messages) {
                    if (exists.contains(msg)) {
                        Logger.info("bigo-push", "handleOfflinePush, type=" + msg.type + ", subType=" + msg.subType + " seqId="
                                + msg.seq + " is exist, continue.");
                        continue;
                    }
                    newMessages.add(msg);
                }
                List<PushMessage> pulls = new ArrayList<PushMessage>();
                // On a successful batch insert every new message is handled; on failure only
                // signed messages are considered.
                if (PushMessageStore.insertPushMsgs(PushUtil.getContext(), handler.appInfo.getUid(), newMessages)) {
                    for (PushMessage msg : newMessages) {
                        // A message found in the cache is a signed one and is dispatched directly;
                        // every other message is gathered for sendOfflinePush.
                        SignMessage signMessage = cache.get(msg.seq);
                        if (signMessage != null) {
                            handler.dispatcher.dispatch(signMessage);
                        } else {
                            pulls.add(msg);
                        }
                    }
                    // Inserted messages join the already-stored ones in the ack set.
                    existsIns.addAll(newMessages);
                } else {
                    Logger.error("bigo-push", "handleOfflinePush insertPushMsgs error. ");
                    for (PushMessage msg : newMessages) {
                        SignMessage signMessage = cache.get(msg.seq);
                        // After a failed insert, signed messages with code 2 are dispatched and
                        // acknowledged, those with code 4 are dispatched but not acknowledged, and
                        // all others are neither dispatched nor acknowledged.
                        if (signMessage != null && signMessage.code == 2) {
                            handler.dispatcher.dispatch(signMessage);
                            existsIns.add(msg);
                        } else if (signMessage != null && signMessage.code == 4) {
                            handler.dispatcher.dispatch(signMessage);
                        }
                    }
                }
                if (!pulls.isEmpty()) {
                    handler.sendOfflinePush(pulls, page);
                } else {
                    // With nothing to pass on, which is always the case after a failed insert,
                    // empty data is broadcast instead.
                    PushUtil.broadcastEmptyData(PushUtil.getContext(), handler.appInfo.getUid());
                }
                if (!existsIns.isEmpty()) {
                    handler.sendAck(existsIns);
                }

                // With 10 or more notifies the shared pullOfflineTask is re-posted for the next
                // page. For example, page 2 holding 10 notifies posts page 3. A shorter page ends
                // the pull with the finished broadcast.
                if (response.notifies.size() >= 10) {
                    // Removing any queued run first means this path leaves the shared task queued
                    // at most once.
                    BigoHandlers.getReqHandler().removeCallbacks(handler.pullOfflineTask);
                    handler.pullOfflineTask.setPage(page + 1);
                    BigoHandlers.getReqHandler().post(handler.pullOfflineTask);
                } else {
                    PushUtil.broadcastFinished(PushUtil.getContext());
                }
            }
        }
    }
}
