package sg.bigo.svcapi;

import java.nio.ByteBuffer;

/**
 * Sends packets, matches responses to callbacks and manages push subscriptions.
 */
public interface ProtocolManager {
    boolean cancel(Packet packet);

    <E extends Packet> void dispatchResponse(ByteBuffer input, int length, RequestCallback<E> requestCallback, SendOptions sendOptions);

    int getPendingCount();

    boolean isNetworkReady();

    boolean isValid();

    <E extends Packet> void registerPushCallback(PushCallback<E> pushCallback);

    <E extends Packet> void send(Packet packet, RequestCallback<E> requestCallback);

    <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> requestCallback, SendOptions sendOptions);

    <E extends Packet> void sendWithRetry(Packet packet, RequestCallback<E> requestCallback, boolean retry);

    void setNetworkType(int type);

    /**
     * Takes two timeout values in one call.
     */
    void setTimeouts(int timeout, int timeout1);

    <E extends Packet> void unregisterPushCallback(PushCallback<E> pushCallback);
}
