/*
 * Coordinates push delivery over the long-lived connection. The constructor registers the online
 * and third-party listeners on the protocol client and registers this object with the dispatcher
 * under keys 1 and 2. Connection state 2 schedules an offline pull of page 1, a batched ack pass
 * over stored unacknowledged messages, and a periodic cleanup; any other state cancels the pull
 * and the ack pass. Listeners and tasks call back into its package-private methods to send acks,
 * mark messages acknowledged in the store and broadcast payloads as intents.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.dispatch.PushDispatcher;
import sg.bigo.sdk.push.dispatch.PushListener;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotify;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotifyAck;
import sg.bigo.sdk.push.proto.PushNotifyAck;
import sg.bigo.sdk.push.proto.PushNotifyReq;
import sg.bigo.sdk.push.proto.ThirdPartyAppPushMsg;
import sg.bigo.sdk.push.sign.EmptyMessage;
import sg.bigo.sdk.push.sign.SignMessage;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class PushService implements PushListener, ConnStatListener {
    /**
     * Thirty days in seconds, which is 2,592,000.
     */
    static long CACHE_EXPIRE_SECONDS = TimeUnit.DAYS.toSeconds(30);
    @Deprecated
    private PushCallback<ThirdPartyAppPushMsg> thirdPartyListener = new ThirdPartyPushListener(this);
    private PushCallback<CommonOnlinePushNotify> onlinePushListener = new OnlinePushListener(this);
    PushDispatcher dispatcher;
    private long lastUploadLogTime = 0;
    ServiceConfig appInfo;
    ProtocolManager linkdClient;
    /**
     * Shared with ThirdPartyPushHandler, which cancels it before running an ack pass directly.
     */
    Runnable ackTask = new ScheduledRetryTask(this);
    /**
     * Kept as one reusable instance so removeCallbacks can cancel a pending pull before a new one
     * is posted.
     */
    final PullOfflineTask pullOfflineTask = new PullOfflineTask();
    private Runnable periodicTask = new ExpiredPushCleanTask(this);

    public PushService(ProtocolManager linkdClient, ServiceConfig config) {
        this.linkdClient = linkdClient;
        this.appInfo = config;
        this.dispatcher = new PushDispatcher();
        PushRegister.getInstance().setContext(PushUtil.getContext());
        this.linkdClient.registerPushCallback(this.onlinePushListener);
        this.linkdClient.registerPushCallback(this.thirdPartyListener);
        this.dispatcher.register(1, EmptyMessage.class, this);
        this.dispatcher.register(2, null, this);
    }

    void sendAck(Set<PushMessage> pushMessages) {
        // One ack covers the whole set and is keyed by message seq, so two messages with the same
        // seq leave only the later entry.
        PushNotifyAck notifyAck = new PushNotifyAck();
        notifyAck.appId = this.appInfo.getAppId();
        notifyAck.uid = this.appInfo.getUid();
        for (PushMessage pm : pushMessages) {
            PushNotifyAck.SinglePushAck singleAck = new PushNotifyAck.SinglePushAck();
            singleAck.ackType = (byte) pm.origin;
            singleAck.recvTime = pm.receiveTime;
            notifyAck.recvTimes.put(pm.seq, singleAck);
        }
        // If the link is not valid, nothing is sent and the messages stay unacknowledged in the
        // store, so a later ack pass picks them up again.
        if (this.linkdClient.isValid()) {
            this.linkdClient.sendOnce(notifyAck);
            Logger.info("bigo-push", "ackPushMessage ack{" + notifyAck + "}.");
            // The messages are marked as soon as sendOnce returns, without waiting for any reply.
            PushMessageStore.markPushMsgAck(PushUtil.getContext(), this.appInfo.getUid(), pushMessages);
        }
    }

    void doAckTask() {
        List<PushMessage> unAckPushMsgs = PushMessageStore.queryUnAckPushMsgs(PushUtil.getContext(), this.appInfo.getUid());
        if (unAckPushMsgs != null && !unAckPushMsgs.isEmpty()) {
            // acks are sent in batches of at most 10 messages
            LinkedHashSet<PushMessage> pushMessages = new LinkedHashSet<>();
            // For 23 unacked messages, this sends batches of 10 and 10 inside the loop and the
            // remaining 3 after it.
            for (PushMessage pm : unAckPushMsgs) {
                pushMessages.add(pm);
                if (pushMessages.size() == 10) {
                    sendAck(pushMessages);
                    pushMessages = new LinkedHashSet<>();
                }
            }
            if (!pushMessages.isEmpty()) {
                sendAck(pushMessages);
            }
        } else {
            Logger.info("bigo-push", "do ack task, pushMessages is empty.");
        }
    }

    void ackOnlinePushMessage(int type, int subType, long seq, int seqId, int routeId, int recvTime) {
        CommonOnlinePushNotifyAck ack = new CommonOnlinePushNotifyAck();
        ack.appId = this.appInfo.getAppId();
        ack.seqId = seqId;
        ack.routeId = routeId;
        ack.uid = this.appInfo.getUid();
        ack.msgId = seq;
        ack.recvTime = recvTime;
        // Unlike sendAck, this sends without checking whether the link is valid, then marks the
        // single message by type, subType and seq.
        this.linkdClient.sendOnce(ack);
        Logger.info("bigo-push", "ackOnlinePushMessage, type=" + type + ", subType=" + subType + ", " + ack);
        PushMessageStore.markPushMsgAckById(PushUtil.getContext(), this.appInfo.getUid(), type, subType, seq);
    }

    void sendOfflinePush(List<PushMessage> pushMessages, int page) {
        if (pushMessages.isEmpty()) {
            Logger.info("bigo-push", "send offline push, error, messages is empty.");
        } else if (TokenManager.getTokenType() == 2 && !PushConfig.isEnabled()) {
            Logger.info("bigo-push", "use mi push, do not show offline notification message");
        } else {
            String[] payloads = new String[pushMessages.size()];
            for (int i = 0; i < pushMessages.size(); i++) {
                payloads[i] = pushMessages.get(i).content;
            }
            Context context = PushUtil.getContext();
            int uid = this.appInfo.getUid();
            if (payloads.length <= 0) {
                Logger.error("bigo-push", "broadcastPush error, pushPayloads is empty.");
            } else if (page <= 0) {
                Logger.info("bigo-push", "send broadcast error, page must > 0");
            } else {
                Intent intent = new Intent();
                intent.setAction("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA");
                intent.putExtra("extra_payload_array", payloads);
                intent.putExtra("extra_page", page);
                intent.putExtra("extra_push_type", 101);
                intent.putExtra("extra_push_cmd", 0);
                intent.putExtra("extra_cur_uid", uid);
                // push type and page are also carried in the source bounds
                intent.setSourceBounds(new Rect(101, 0, page, 0));
                SystemPropUtil.sendBroadcast(context, intent);
            }
        }
    }

    void broadcastPushMessage(PushMessage pushMessage) {
        // The push type is read from the JSON content, and -1 is passed on for empty or unparsable
        // content.
        int pushType = PushPayload.parsePushType(pushMessage.content);
        PushUtil.broadcastPush(PushUtil.getContext(), pushMessage.content, pushType, pushMessage.origin, null, this.appInfo.getUid());
    }

    final class PullOfflineTask implements Runnable {
        /**
         * Set before each post and read when the request is built, so the callback knows which
         * page the reply belongs to.
         */
        private int page;

        PullOfflineTask() {
        }

        public final void setPage(int page) {
            this.page = page;
        }

        @Override
        public final void run() {
            PushNotifyReq req = new PushNotifyReq();
            req.appId = PushService.this.appInfo.getAppId();
            req.uid = PushService.this.appInfo.getUid();
            req.count = 10;
            req.lang = SystemPropUtil.getLanguage(PushUtil.getContext());
            // The callback receives the page and the request, and it logs the request's seqId on
            // timeout.
            PushService.this.linkdClient.send(req, new PullOfflineCallback(PushService.this, page, req));
            Logger.info("bigo-push", "pullOfflineMessage req{" + req + "}.");
        }
    }

    @Override
    public final void onLinkdConnStat(int stat) {
        // State 2 restarts all three timers: the pull after 2 s, the ack pass after 30 s and the
        // cleanup after 2 min. Removing each one first leaves a single pending copy after repeated
        // reconnects.
        if (2 == stat) {
            BigoHandlers.getReqHandler().removeCallbacks(this.pullOfflineTask);
            this.pullOfflineTask.setPage(1);
            BigoHandlers.getReqHandler().postDelayed(this.pullOfflineTask, 2000L);
            BigoHandlers.getOtherHandler().removeCallbacks(this.ackTask);
            BigoHandlers.getOtherHandler().postDelayed(this.ackTask, TimeUnit.SECONDS.toMillis(30L));
            BigoHandlers.getOtherHandler().removeCallbacks(this.periodicTask);
            BigoHandlers.getOtherHandler().postDelayed(this.periodicTask, TimeUnit.MINUTES.toMillis(2L));
            return;
        }
        // Other states cancel the pull and the ack pass, but the cleanup task stays posted.
        BigoHandlers.getOtherHandler().removeCallbacks(this.ackTask);
        BigoHandlers.getReqHandler().removeCallbacks(this.pullOfflineTask);
    }

    @Override
    public final void onLinkdConnCookieChanged(int reqId, byte[] oldCookie) {
    }

    @Override
    public final void deliver(SignMessage signMessage) {
        if (signMessage != null) {
            // Code 1 sends an explicit broadcast to the token receiver.
            if (signMessage.code == 1) {
                Intent intent = new Intent(PushUtil.getContext(), RegetTokenReceiver.class);
                SystemPropUtil.sendBroadcast(PushUtil.getContext(), intent);
            } else if (signMessage.code == 2) {
                long curTime = System.currentTimeMillis();
                // lastUploadLogTime starts at 0, so the first request passes the check. Because of
                // abs, a clock moved back by more than 30 minutes also lets a request pass.
                if (Math.abs(curTime - this.lastUploadLogTime) > TimeUnit.MINUTES.toMillis(30L)) {
                    this.lastUploadLogTime = curTime;
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", this.appInfo.getUid());
                    bundle.putInt("appId", this.appInfo.getAppId());
                    bundle.putByteArray("cookie", this.appInfo.getCookie());
                    Logger.flush();
                    SystemPropUtil.sendBroadcast(PushUtil.getContext(), "sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER", bundle);
                } else {
                    Logger.info("bigo-push", "upload log return, min interval time is 30 minutes.");
                }
            }
        }
    }

    static SignMessage parseMessage(byte[] rawBody) {
        // Decodes a sign message in little-endian order; null input or a protocol error returns
        // null.
        if (rawBody == null) {
            return null;
        }
        SignMessage message = new SignMessage();
        ByteBuffer bb = ByteBuffer.wrap(rawBody);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        try {
            message.unmarshall(bb);
            return message;
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return null;
        }
    }
}
