/*
 * Forwards each ConnectionSender call implemented here unchanged to one wrapped sender and hands
 * back whatever that sender returns. Every one of these forwarding methods is final, so a subclass
 * can add members but cannot change how any of these calls is routed. The constructor is
 * package-private, so only classes in this package can extend it. The class holds no state beyond
 * the delegate, adds no checks, retries or queuing of its own, and passes on the delegate's
 * behaviour for null, failed or out-of-range input.
 */
package sg.bigo.sdk.network.lbs2;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.report.ReportObserver;

public abstract class DelegatingLinkSender implements ConnectionSender {
    /**
     * Set once in the constructor and never reassigned or null-checked, so a null passed in makes
     * every forwarded call throw NullPointerException.
     */
    protected final ConnectionSender delegate;

    /**
     * Package-private, so subclasses must live in this package; the given sender is kept as is,
     * not copied or wrapped.
     */
    DelegatingLinkSender(ConnectionSender d) {
        this.delegate = d;
    }

    @Override
    public final boolean sendRawPacket(String serviceType, long cookie, int code, byte status, boolean encrypted, boolean zipped, BundleListener l) {
        // The boolean comes straight from the delegate; this layer neither interprets it nor
        // retries on false.
        return this.delegate.sendRawPacket(serviceType, cookie, code, status, encrypted, zipped, l);
    }

    @Override
    public final boolean sendWithRetry(String serviceType, long cookie, int code, BundleListener l) {
        // Distinct from the generic sendWithRetry(Packet, RequestCallback, boolean) overload
        // further down; Java picks between them by parameter types.
        return this.delegate.sendWithRetry(serviceType, cookie, code, l);
    }

    @Override
    public final boolean sendSimple(String serviceType, long cookie, BundleListener l) {
        return this.delegate.sendSimple(serviceType, cookie, l);
    }

    @Override
    public final boolean sendWithFlag(String serviceType, long cookie, int code, boolean flag, BundleListener l) {
        return this.delegate.sendWithFlag(serviceType, cookie, code, flag, l);
    }

    @Override
    public final boolean sendByName(String serviceType, BundleListener l) {
        return this.delegate.sendByName(serviceType, l);
    }

    @Override
    public final boolean sendBinaryFlag(String serviceType, long cookie, byte[] data, boolean flag, BundleListener l) {
        return this.delegate.sendBinaryFlag(serviceType, cookie, data, flag, l);
    }

    @Override
    public final boolean sendBinary(String serviceType, long cookie, byte[] data, String dataKey, int extra, BundleListener l) {
        return this.delegate.sendBinary(serviceType, cookie, data, dataKey, extra, l);
    }

    @Override
    public final boolean sendNamed(String serviceType, String paramKey, String paramValue, BundleListener l) {
        return this.delegate.sendNamed(serviceType, paramKey, paramValue, l);
    }

    @Override
    public final boolean sendSigned(String serviceType, String key, String salt, short code, int length, String sign, BundleListener l) {
        return this.delegate.sendSigned(serviceType, key, salt, code, length, sign, l);
    }

    @Override
    public final boolean sendFullMessage(String serviceType, long cookie, String msgType, String sender, boolean flag, String channel, String[] args1, String[] args2, String action, BundleListener l) {
        return this.delegate.sendFullMessage(serviceType, cookie, msgType, sender, flag, channel, args1, args2, action, l);
    }

    @Override
    public final boolean sendTagged(String serviceType, String tag, int code, long msgId, boolean flag, BundleListener l) {
        return this.delegate.sendTagged(serviceType, tag, code, msgId, flag, l);
    }

    @Override
    public final boolean removeCallback(String serviceType, BundleListener l) {
        return this.delegate.removeCallback(serviceType, l);
    }

    @Override
    public final void reconnect() {
        // Whatever reconnect does, including any timer or queue handling, is decided entirely by
        // the delegate.
        this.delegate.reconnect();
    }

    @Override
    public final void setListener(ReportObserver l) {
        this.delegate.setListener(l);
    }

    @Override
    public final void setAddresses(ArrayList<InetSocketAddress> addresses) {
        // The list reference is passed on as is; if the caller later changes it, the delegate sees
        // the change unless it copies the list itself.
        this.delegate.setAddresses(addresses);
    }

    @Override
    public final void setUrls(short proxyVersion, ArrayList<String> urls) {
        this.delegate.setUrls(proxyVersion, urls);
    }

    @Override
    public final void updateAddresses(short proxyVersion, ArrayList<InetSocketAddress> addresses) {
        this.delegate.updateAddresses(proxyVersion, addresses);
    }

    @Override
    public final boolean isNetworkReady() {
        return this.delegate.isNetworkReady();
    }

    @Override
    public final boolean isValid() {
        return this.delegate.isValid();
    }

    @Override
    public final boolean sendOnce(Packet request) {
        // sendOnce is the only packet-based send here that returns a result; the others report
        // back only through their callback.
        return this.delegate.sendOnce(request);
    }

    @Override
    public final <E extends Packet> void send(Packet request, RequestCallback<E> callback) {
        this.delegate.send(request, callback);
    }

    @Override
    public final <E extends Packet> void sendWithOptions(Packet request, RequestCallback<E> callback, SendOptions options) {
        this.delegate.sendWithOptions(request, callback, options);
    }

    @Override
    public final <E extends Packet> void sendWithRetry(Packet request, RequestCallback<E> callback, boolean retry) {
        this.delegate.sendWithRetry(request, callback, retry);
    }

    @Override
    public final <E extends Packet> void sendRaw(ByteBuffer data, int seq, RequestCallback<E> callback, SendOptions options) {
        // The seq given here is used as is; taking it from nextSeqId keeps it in the same
        // numbering that removeSend uses.
        this.delegate.sendRaw(data, seq, callback, options);
    }

    @Override
    public final <E extends Packet> void registerPushCallback(PushCallback<E> callback) {
        // Registration and unregistration both go to the same delegate, so a callback must be
        // unregistered through a sender that wraps that same delegate.
        this.delegate.registerPushCallback(callback);
    }

    @Override
    public final <E extends Packet> void unregisterPushCallback(PushCallback<E> callback) {
        this.delegate.unregisterPushCallback(callback);
    }

    /**
     * The uri and seq are passed through without range checks.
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
    public final int nextSeqId() {
        // Sequence ids come from the delegate's counter, so every sender wrapping the same
        // delegate shares one id space.
        return this.delegate.nextSeqId();
    }
}
