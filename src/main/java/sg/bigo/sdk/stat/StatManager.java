/*
 * Reports stats in three ways: one-shot packets over the link, a persisted retry queue sent one
 * item at a time, and bytes handed to an optional BLiveStatisSender. For the queue, a report adds
 * and saves an item, and startSend then sends a randomly chosen head with a callback. That
 * callback's response removes the item and posts the next startSend, so one request is in flight
 * until the queue drains. A timeout or link drop clears the sending flag; a link connect or a new
 * queued report restarts the chain.
 */
package sg.bigo.sdk.stat;

import android.content.Context;
import android.os.RemoteException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.BLiveStatisSender;
import sg.bigo.sdk.stat.proto.PBaiNaNormalStats;
import sg.bigo.sdk.stat.proto.PWeiHuiNormalStats;
import sg.bigo.sdk.stat.proto.StatsPush;
import sg.bigo.sdk.stat.proto.StatsResponse;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.stat.StatFlushable;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.BigoHandlers;

public final class StatManager implements StatReporter {
    Context context;
    /**
     * The item last sent by startSend; the callbacks set it back to null on a response.
     */
    HistoryItem currentItem = null;
    /**
     * Starts empty and is replaced, possibly by null, once HistoryLoadTask runs.
     */
    HistoryQueue history = new HistoryQueue();
    ArrayList<StatFlushable> listeners = new ArrayList();
    private ConnStatListener linkdListener = new LinkdListener();
    private BLiveStatisSender mBLiveStatisSender;
    private PacketSender sender;
    /**
     * True while a queued item is in flight; read without the lock before posting
     * IdleStatSendTask, which reads it again.
     */
    volatile boolean sending = false;

    private final class LinkdListener implements ConnStatListener {
        private LinkdListener() {
        }

        @Override
        public final void onLinkdConnStat(int state) {
            // State 2 is the case logged as connected: it resumes the queue and flushes every
            // listener, while any other state clears sending so the next connect restarts the
            // chain.
            if (state == 2) {
                LogDelegate.debug("stat-manager", "LinkdConnStatListener, linkd connected");
                StatManager.this.startSend();
                synchronized (StatManager.this.listeners) {
                    for (StatFlushable flush : StatManager.this.listeners) {
                        flush.flush();
                    }
                }
                return;
            }
            LogDelegate.debug("stat-manager", "LinkdConnStatListener, linkd disconnect + " + state);
            StatManager.this.resetSending();
        }

        @Override
        public final void onLinkdConnCookieChanged(int magic, byte[] cookie) {
        }
    }

    public StatManager(Context context, PacketSender sender) {
        this.context = context;
        this.sender = sender;
        this.sender.addConnStatListener(this.linkdListener);
        // Loading runs off the caller's thread, so reports arriving before it runs go into the
        // initial empty queue.
        BigoHandlers.getDaemonHandler().post(new HistoryLoadTask(this));
    }

    @Override
    public final void reportStat(Marshallable statBody) {
        // The buffer is sized by statBody.size(), so writing more bytes throws
        // BufferOverflowException; after the rewind the whole backing array becomes the payload.
        ByteBuffer payload = ByteBuffer.allocate(statBody.size());
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload = statBody.marshall(payload);
        ((Buffer) payload).rewind();
        PBaiNaNormalStats item = new PBaiNaNormalStats();
        // Sent once with a fresh sequence id and never queued, so a lost packet is not retried.
        item.mRuri = 27336;
        item.mSeqId = this.sender.nextSeqId();
        item.mPayLoad = payload.array();
        this.sender.sendOnce(item);
    }

    @Override
    public final void reportStatWithCode(Marshallable statBody, int channel) {
        ByteBuffer payload = ByteBuffer.allocate(statBody.size());
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload = statBody.marshall(payload);
        ((Buffer) payload).rewind();
        PWeiHuiNormalStats item = new PWeiHuiNormalStats();
        item.mRuri = channel;
        item.mSeqId = this.sender.nextSeqId();
        item.mPayLoad = payload.array();
        this.sender.sendOnce(item);
    }

    @Override
    public final void reportStatWithTwoCodes(Marshallable statBody, int subtypeCode, int channelCode) {
        ByteBuffer payload = ByteBuffer.allocate(statBody.size());
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload = statBody.marshall(payload);
        ((Buffer) payload).rewind();
        PWeiHuiNormalStats item = new PWeiHuiNormalStats();
        item.mRuri = subtypeCode;
        // Both codes go into the packet as given; channelCode fills the sequence id in place of
        // nextSeqId.
        item.mSeqId = channelCode;
        item.mPayLoad = payload.array();
        // kept in the persisted history queue until the server answers it
        HistoryItem historyItem = new HistoryItem();
        historyItem.mData = item;
        historyItem.seq = item.mSeqId;
        historyItem.uri = PWeiHuiNormalStats.URI;
        historyItem.resUri = StatsResponse.URI;
        if (this.history == null) {
            this.history = new HistoryQueue();
        }
        this.history.add(historyItem);
        this.history.save(this.context);
        // If a send is already in flight, its response callback posts the next send, which will
        // pick this item up.
        if (!this.sending) {
            BigoHandlers.getDaemonHandler().post(new IdleStatSendTask(this));
        }
    }

    final synchronized void startSend() {
        if (this.history == null || this.history.isEmpty()) {
            this.sending = false;
            LogDelegate.debug("stat-manager", "startStatSend, history queue empty");
        } else {
            this.sending = true;
            // Picks a random uri's head, not the oldest item overall; the item stays queued until
            // its response arrives.
            this.currentItem = this.history.getFirst();
            LogDelegate.debug("stat-manager", "startStatSend, begin send uri=" + this.currentItem.uri + " size=" + this.history.size());
            // the expected response type picks the callback
            if (this.currentItem.resUri == StatsResponse.URI) {
                this.sender.send(this.currentItem.mData, new WeiHuiStatsCallback(this));
            } else if (this.currentItem.resUri == StatsPush.URI) {
                this.sender.send(this.currentItem.mData, new BaiNaStatsCallback(this));
            }
        }
    }

    /**
     * The in-flight item stays in the history and is retried on the next link connect or queued
     * report.
     */
    public final synchronized void resetSending() {
        this.sending = false;
    }

    @Override
    public final void reportStatWithFlag(Marshallable statBody, int eventId, boolean immediateFlush) {
        if (this.mBLiveStatisSender == null) {
            return;
        }
        // Unlike the other reports there is no rewind; the full backing array of size() bytes is
        // passed on.
        ByteBuffer payload = ByteBuffer.allocate(statBody.size());
        payload.order(ByteOrder.LITTLE_ENDIAN);
        statBody.marshall(payload);
        try {
            this.mBLiveStatisSender.sendBytes(payload.array(), eventId, immediateFlush);
        } catch (RemoteException e) {
            LogDelegate.warnWithThrowable("stat-manager", "reportBliveStatisBaseEvent got RemoteException", e);
        }
    }

    public final void setBliveStats(BLiveStatisSender sender) {
        this.mBLiveStatisSender = sender;
    }
}
