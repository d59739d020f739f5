package sg.bigo.svcapi;

import java.nio.ByteBuffer;

/**
 * Sends packets, matches responses to callbacks and manages push subscriptions.
 */
public interface ProtocolManager {
    /**
     * Sends the packet once, with no response expected (acks, reports); false if it could not be sent.
     */
    boolean sendOnce(Packet packet);

    <E extends Packet> void sendRaw(ByteBuffer input, int seq, RequestCallback<E> requestCallback, SendOptions sendOptions);

    /**
     * The next request sequence number.
     */
    int nextSeqId();

    boolean isNetworkReady();

    boolean isValid();

    <E extends Packet> void registerPushCallback(PushCallback<E> pushCallback);

    <E extends Packet> void send(Packet packet, RequestCallback<E> requestCallback);

    <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> requestCallback, SendOptions sendOptions);

    <E extends Packet> void sendWithRetry(Packet packet, RequestCallback<E> requestCallback, boolean retry);

    /**
     * Drops every pending request waiting for a response with this uri.
     */
    void removeSendsByResUri(int resUri);

    /**
     * Drops the pending request waiting for response uri resUri with sequence seq.
     */
    void removeSend(int resUri, int seq);

    <E extends Packet> void unregisterPushCallback(PushCallback<E> pushCallback);
}
