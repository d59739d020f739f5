/*
 * Wraps another PacketSender and forwards each interface call to it unchanged, returning the
 * delegate's result where there is one. Every forwarding method is final, so subclasses can add
 * members but cannot change how sends, listeners, stats or session state reach the delegate. No
 * method touches state of its own, so the wrapper behaves exactly as the delegate does, including
 * any exceptions it throws.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.Releasable;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.stat.StatReporter;

public abstract class DelegatingConnection implements PacketSender {
    /**
     * Set once in the constructor and never replaced; a null value makes every forwarded call
     * throw NullPointerException.
     */
    protected final PacketSender delegate;

    DelegatingConnection(PacketSender packetSender) {
        this.delegate = packetSender;
    }

    @Override
    public final int getSessionId() {
        // Session id, byte counters and status are read live on each call, so repeated calls can
        // return different values as the delegate's connection changes.
        return this.delegate.getSessionId();
    }

    @Override
    public final long getTxBytes() {
        return this.delegate.getTxBytes();
    }

    @Override
    public final long getRxBytes() {
        return this.delegate.getRxBytes();
    }

    @Override
    public final int getStatus() {
        return this.delegate.getStatus();
    }

    /**
     * Listeners go straight to the delegate; this wrapper holds no copy, so it cannot list or
     * remove them itself.
     */
    @Override
    public final void registerListener(String uri, BundleListener listener) {
        this.delegate.registerListener(uri, listener);
    }

    @Override
    public final boolean handlePacket(Releasable releasable) {
        // The delegate's answer is returned as is, so whether the packet was handled is decided
        // entirely there.
        return this.delegate.handlePacket(releasable);
    }

    @Override
    public final void addConnStatListener(ConnStatListener connStatListener) {
        this.delegate.addConnStatListener(connStatListener);
    }

    /**
     * reset acts on the delegate's connection; there is no wrapper-level state to clear before or
     * after it.
     */
    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final void addListener(BundleListener bundleListener) {
        this.delegate.addListener(bundleListener);
    }

    @Override
    public final boolean isValid() {
        return this.delegate.isValid();
    }

    @Override
    public final boolean isNetworkReady() {
        return this.delegate.isNetworkReady();
    }

    /**
     * All sends pass straight through; retries, callbacks and options are handled only by
     * the delegate.
     */
    @Override
    public final boolean sendOnce(Packet packet) {
        return this.delegate.sendOnce(packet);
    }

    @Override
    public final <E extends Packet> void send(Packet packet, RequestCallback<E> requestCallback) {
        // The callback's type parameter E is only carried through to the delegate; this wrapper
        // does not inspect or convert responses.
        this.delegate.send(packet, requestCallback);
    }

    @Override
    public final <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> requestCallback, SendOptions sendOptions) {
        this.delegate.sendWithOptions(packet, requestCallback, sendOptions);
    }

    @Override
    public final <E extends Packet> void sendWithRetry(Packet packet, RequestCallback<E> requestCallback, boolean flag) {
        this.delegate.sendWithRetry(packet, requestCallback, flag);
    }

    @Override
    public final <E extends Packet> void sendRaw(ByteBuffer byteBuffer, int seq, RequestCallback<E> requestCallback, SendOptions sendOptions) {
        // The caller supplies seq for raw buffers; nextSeqId below draws from the same delegate,
        // so a seq obtained there matches the numbering used here.
        this.delegate.sendRaw(byteBuffer, seq, requestCallback, sendOptions);
    }

    /**
     * Both remove methods forward their int arguments to the delegate in the same order.
     */
    @Override
    public final void removeSend(int resUri, int seq) {
        this.delegate.removeSend(resUri, seq);
    }

    @Override
    public final void removeSendsByResUri(int resUri) {
        this.delegate.removeSendsByResUri(resUri);
    }

    @Override
    public final <E extends Packet> void registerPushCallback(PushCallback<E> pushCallback) {
        this.delegate.registerPushCallback(pushCallback);
    }

    @Override
    public final <E extends Packet> void unregisterPushCallback(PushCallback<E> pushCallback) {
        this.delegate.unregisterPushCallback(pushCallback);
    }

    @Override
    public final int nextSeqId() {
        // Sequence ids come from the delegate, so ids taken through this wrapper and through
        // direct delegate calls share one sequence.
        return this.delegate.nextSeqId();
    }

    @Override
    public final void setResultCallback(ResultCallback resultCallback) {
        this.delegate.setResultCallback(resultCallback);
    }

    @Override
    public final void reportStat(StatReporter statReporter) {
        // Stats are written by the delegate into the given reporter; the wrapper adds nothing of
        // its own.
        this.delegate.reportStat(statReporter);
    }

    @Override
    public final void setReportObserver(ReportObserver reportObserver) {
        this.delegate.setReportObserver(reportObserver);
    }

    @Override
    public final void setStatListener(StatListener statListener) {
        this.delegate.setStatListener(statListener);
    }

    /**
     * Foreground and in-call state belong to the delegate; this wrapper keeps no state of its own.
     */
    @Override
    public final void setForeground(boolean flag) {
        this.delegate.setForeground(flag);
    }

    @Override
    public final void setInCall(boolean flag) {
        this.delegate.setInCall(flag);
    }
}
