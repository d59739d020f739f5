/*
 * Processes one third-party push message on the background handler. It stores the message unless
 * an equal one is already stored, then broadcasts it, sends an ack with flag 0 and marks the
 * message acknowledged. A duplicate is not broadcast again. If the stored copy is still
 * unacknowledged, the pending ack pass is cancelled and run at once.
 */
package sg.bigo.sdk.push;

import java.util.Iterator;
import java.util.LinkedHashSet;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.ThirdPartyAppPushMsg;
import sg.bigo.sdk.push.proto.ThirdPartyAppPushMsgAck;
import sg.bigo.svcapi.util.BigoHandlers;

final class ThirdPartyPushHandler implements Runnable {
    final PushService owner;
    final ThirdPartyAppPushMsg pushMsg;

    ThirdPartyPushHandler(PushService pushService, ThirdPartyAppPushMsg pushMsg) {
        this.owner = pushService;
        this.pushMsg = pushMsg;
    }

    @Override
    public final void run() {
        PushMessage curPushMessage;
        Logger.info("bigo-push", "handleThirdPartyAppPushMsg res=" + this.pushMsg);
        if (this.pushMsg == null) {
            return;
        }
        // The message is stored in the JSON form that PushPayload.fromJson reads back.
        String content = PushPayload.toJson(this.pushMsg);
        // The stored seq comes from seqid inside reserved and is 0 if that key is absent, while
        // the ack below uses the message's own seqId field.
        long seqId = this.pushMsg.getSeqId();
        // The local interval is converted from milliseconds to seconds and then truncated to int;
        // for example, 86,400,000 ms gives 86,400.
        long expire = this.owner.appInfo.getLocalInterval() / 1000;
        PushMessage receivedMessage = new PushMessage(100, 0, this.pushMsg.pushId, seqId, (int) expire, (int) expire, content);
        LinkedHashSet<PushMessage> pushMessages = new LinkedHashSet<>();
        pushMessages.add(receivedMessage);
        // The store is asked which messages in the one-element set already exist. The loop keeps
        // the returned entry that equals the new message, or null if none matches.
        Iterator<PushMessage> it = PushMessageStore.queryExistMsgs(PushUtil.getContext(), this.owner.appInfo.getUid(), pushMessages).iterator();
        while (true) {
            if (!it.hasNext()) {
                curPushMessage = null;
                break;
            }
            curPushMessage = it.next();
            if (curPushMessage.equals(receivedMessage)) {
                break;
            }
        }
        if (curPushMessage != null) {
            // Running the ack pass now acknowledges the stored copy together with any other
            // unacknowledged messages.
            if (!curPushMessage.ackStatus) {
                BigoHandlers.getOtherHandler().removeCallbacks(this.owner.ackTask);
                this.owner.doAckTask();
            }
            Logger.info("bigo-push", "handleThirdPartyAppPushMsg seqId exist, return.");
            return;
        }
        boolean insertSuccess = PushMessageStore.insertPushMsg(PushUtil.getContext(), this.owner.appInfo.getUid(), receivedMessage);
        // If the insert fails, nothing is broadcast or acked.
        if (!insertSuccess) {
            Logger.error("bigo-push", "handleThirdPartyAppPushMsg insertPushMsg error.");
            return;
        }
        this.owner.broadcastPushMessage(receivedMessage);
        ThirdPartyAppPushMsgAck ack = new ThirdPartyAppPushMsgAck();
        ack.appId = this.owner.appInfo.getAppId();
        ack.seqId = this.pushMsg.seqId;
        ack.routeId = this.pushMsg.routeId;
        ack.uid = this.owner.appInfo.getUid();
        ack.pushId = this.pushMsg.pushId;
        ack.ackFlag = 0;
        this.owner.linkdClient.sendOnce(ack);
        // The message is marked by type, subType and seq as soon as sendOnce returns.
        PushMessageStore.markPushMsgAckById(PushUtil.getContext(), this.owner.appInfo.getUid(), receivedMessage.type, receivedMessage.subType, receivedMessage.seq);
    }
}
