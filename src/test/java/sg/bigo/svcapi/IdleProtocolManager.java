/*
 * Gives tests a ProtocolManager that sends nothing, drops every callback and reports itself
 * usable. Because the class is abstract, tests use it only through a subclass.
 */
package sg.bigo.svcapi;

import java.nio.ByteBuffer;

/**
 * A service-side link for tests: ready and valid, numbering requests from 1 and doing nothing
 * else; a test's link overrides the calls its job makes.
 */
public abstract class IdleProtocolManager implements ProtocolManager {
    /**
     * Per-instance counter, so each link's sequence starts at 1.
     */
    private int nextSeq = 1;

    @Override
    public boolean sendOnce(Packet packet) {
        // Every one-way send is reported as not sent.
        return false;
    }

    @Override
    public <E extends Packet> void sendRaw(ByteBuffer input, int length, RequestCallback<E> requestCallback, SendOptions sendOptions) {
    }

    @Override
    public int nextSeqId() {
        // Post-increment returns the current value before bumping it, so the first call gives 1
        // and the next gives 2.
        return nextSeq++;
    }

    @Override
    public boolean isNetworkReady() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public <E extends Packet> void registerPushCallback(PushCallback<E> pushCallback) {
    }

    @Override
    public <E extends Packet> void send(Packet packet, RequestCallback<E> requestCallback) {
    }

    @Override
    public <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> requestCallback, SendOptions sendOptions) {
    }

    @Override
    public <E extends Packet> void sendWithRetry(Packet packet, RequestCallback<E> requestCallback, boolean retry) {
    }

    @Override
    public void removeSendsByResUri(int resUri) {
    }

    @Override
    public void removeSend(int resUri, int seq) {
    }

    @Override
    public <E extends Packet> void unregisterPushCallback(PushCallback<E> pushCallback) {
    }
}
