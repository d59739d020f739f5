/*
 * A @Before method sets AppConfig, starts a Type1Peer, builds an LbsLinkManager2 and an LbsLink
 * with key exchange type 1, connects the link to the peer, and lets the peer accept and run the
 * key exchange. It then polls up to 5 s until the manager reports a valid link, and @After
 * disconnects the manager before closing the peer. Each test sends through the manager and reads
 * or writes frames on the peer; request and reply build a matching request and response body.
 */
package sg.bigo.sdk.network.lbs2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusReq;
import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusRes;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;

/**
 * An LBS link with key exchange type 1 against a peer on a local socket: the request goes out in
 * RC4, its reply is matched by uri and seq, a reply with another seq is dropped, and an unanswered
 * request is resent until it times out.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsLinkTest {
    private Type1Peer peer;
    private LbsLinkManager2 manager;
    private LbsLink link;

    /**
     * Queues every response, and counts a latch down on timeout, so the tests can wait for either.
     */
    static final class BindStatusCallback extends RequestCallback<PGetUserBindStatusRes> {
        final BlockingQueue<PGetUserBindStatusRes> responses = new LinkedBlockingQueue<>();
        final CountDownLatch timedOut = new CountDownLatch(1);

        @Override
        public void onResponse(PGetUserBindStatusRes response) {
            this.responses.add(response);
        }

        @Override
        public void onTimeout() {
            this.timedOut.countDown();
        }
    }

    @Before
    public void connect() throws Exception {
        AppConfig.init("test", "key", "token", "127.0.0.1", 0, "sig");
        AppConfig.getInstance().state = 1;
        Context context = RuntimeEnvironment.getApplication();
        this.peer = new Type1Peer();
        // The listener ignores link state; the setup polls isValid instead.
        this.manager = new LbsLinkManager2(context, null, (connected, connecting) -> { }, null);
        this.link = new LbsLink(context, this.manager, (byte) 1, "lbs-test");
        // connect returns before the peer accepts; acceptAndExchangeKey then completes the
        // handshake on the peer's side.
        assertTrue(this.link.connect(new InetSocketAddress("127.0.0.1", this.peer.port()), null));
        this.peer.acceptAndExchangeKey();
        // Polls every 20 ms, for at most 5 s, until the link is selected.
        long end = System.currentTimeMillis() + 5000;
        while (!this.manager.isValid() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("link not selected after the key exchange", this.manager.isValid());
    }

    @After
    public void close() throws Exception {
        this.manager.disconnect(false);
        this.peer.close();
    }

    private static PGetUserBindStatusReq request() {
        PGetUserBindStatusReq req = new PGetUserBindStatusReq();
        // The phone number is echoed back in reply, as each test checks.
        req.telNo = 8613800000001L;
        req.appId = 70;
        req.deviceId = "device-1";
        return req;
    }

    private void reply(long telNo, int seq, int resCode) throws Exception {
        // 22 bytes: 8 phone number + 4 seq + 4 resCode + 1 + 1 + 4 appId (70).
        ByteBuffer body = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        body.putLong(telNo).putInt(seq).putInt(resCode).put((byte) 1).put((byte) 0).putInt(70);
        // The peer frames this body under uri 0x103701.
        this.peer.sendFrame(0x103701, body);
    }

    @Test
    public void keyRequestCarriesA2048BitModulus() {
        // The peer kept the modulus from the link's key request during setup.
        assertEquals(2048, this.peer.modulus.bitLength());
    }

    @Test
    public void encryptedRequestGetsTheReplyWithItsSeqOnly() throws Exception {
        BindStatusCallback callback = new BindStatusCallback();
        PGetUserBindStatusReq req = request();
        this.manager.sendWithOptions(req, callback, new SendOptions.Builder().setRetryCount(10000).setPriority(2).build());

        // The uri is read at absolute offset 4 without moving the position; the relative reads
        // after it start at the body.
        ByteBuffer got = this.peer.readFrame();
        assertEquals(0x103601, got.getInt(4));
        assertEquals(8613800000001L, got.getLong());
        int seq = got.getInt();
        assertEquals(req.seq(), seq);
        // A zero seq would not set this request apart from others.
        assertTrue(seq != 0);

        // The wrong seq goes first with 404, so if it were delivered it would arrive before the
        // real 200.
        reply(8613800000001L, seq + 1, 404);
        reply(8613800000001L, seq, 200);
        PGetUserBindStatusRes res = callback.responses.poll(5, TimeUnit.SECONDS);
        assertNotNull(res);
        assertEquals(seq, res.seqId);
        assertEquals(200, res.resCode);
        // Nothing more arrives in 500 ms, so the seq+1 reply was dropped, not delivered late.
        assertNull(callback.responses.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void unansweredRequestIsResentIntactThenTimesOut() throws Exception {
        BindStatusCallback callback = new BindStatusCallback();
        this.manager.sendWithOptions(request(), callback, new SendOptions.Builder().setRetryCount(3000).setPriority(2).build());

        ByteBuffer first = this.peer.readFrame();
        // the sender's resend timer runs on the (paused) system clock: step it a second at a time
        for (int i = 0; i < 8 && callback.timedOut.getCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            callback.timedOut.await(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, callback.timedOut.getCount());
        ByteBuffer resent = this.peer.readFrame();
        // Whole backing arrays are compared, so the resend carries the same bytes as the first
        // send.
        assertArrayEquals(first.array(), resent.array());
        // No response reached the callback; only the timeout fired.
        assertNull(callback.responses.poll());
    }
}
