/*
 * Tests Connection.createTcp against a real ServerSocket on loopback. One test writes frames in
 * awkward chunks and checks that each reaches the listener's onData whole and in order; the other
 * plays a SOCKS5 proxy and checks that the address it reports as bound becomes getProxyState.
 * frame builds the wire format the connection cuts by, listener records connects and frames, and
 * poll waits for the next frame.
 */
package sg.bigo.sdk.network.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.svcapi.util.SystemPropUtil;

@RunWith(RobolectricTestRunner.class)
public class TcpConnectionTest {
    /**
     * Layout, little-endian: a length counting the whole frame (4 length + 4 uri + 2 bytes holding
     * 200 + body), then the uri and the body. For example "joined" is 6 bytes, so its frame is 16
     * bytes and starts 16, 0, 0, 0.
     */
    private static byte[] frame(int uri, String body) {
        byte[] payload = body.getBytes();
        ByteBuffer buf = ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(10 + payload.length).putInt(uri).putShort((short) 200).put(payload);
        return buf.array();
    }

    @Test
    public void framesAreCutFromSplitAndJoinedReads() throws Exception {
        BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        CountDownLatch connected = new CountDownLatch(1);
        LinkListener listener = listener(connected, frames);
        byte[] a = frame(4359, "split across two reads");
        byte[] b = frame(4615, "joined");
        byte[] c = frame(4871, "with the next one");
        // Port 0 picks a free port; backlog 1 on loopback is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept gives up after 5 s, so a failed connect ends the test instead of hanging it.
            server.setSoTimeout(5000);
            Connection conn = Connection.createTcp(new InetSocketAddress("127.0.0.1", server.getLocalPort()), null, listener, null, "framing");
            assertTrue(conn.connect());
            try (Socket peer = server.accept()) {
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                OutputStream out = peer.getOutputStream();
                // Three bytes alone force the connection to keep a partial length across reads.
                out.write(a, 0, 3); // not even a whole length field
                out.flush();
                // The pause gives the reader time to take each chunk as its own read.
                Thread.sleep(300);
                out.write(a, 3, a.length - 3);
                out.flush();
                Thread.sleep(300);
                // b and c go out in one write, so one read can hold two frames that must be split
                // at b's length.
                byte[] joined = new byte[b.length + c.length];
                System.arraycopy(b, 0, joined, 0, b.length);
                System.arraycopy(c, 0, joined, b.length, c.length);
                out.write(joined);
                out.flush();
                // Frames must arrive in the order sent, each byte-for-byte equal to what was
                // written.
                assertArrayEquals(a, poll(frames));
                assertArrayEquals(b, poll(frames));
                assertArrayEquals(c, poll(frames));
            } finally {
                // Closing in finally stops the connection even when an assertion fails.
                conn.close();
            }
        }
    }

    @Test
    public void theAddressTheProxyBoundIsTheProxyState() throws Exception {
        CountDownLatch connected = new CountDownLatch(1);
        LinkListener listener = listener(connected, new LinkedBlockingQueue<>());
        // The address the proxy claims to have bound, sent in its reply and expected back from
        // getProxyState.
        byte[] bound = {10, 1, 2, 3};
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            proxy.setSoTimeout(5000);
            ProxyInfo info = new ProxyInfo(SystemPropUtil.ipToInt(new byte[]{127, 0, 0, 1}), (short) proxy.getLocalPort(), null, null);
            Connection conn = Connection.createTcp(new InetSocketAddress("10.9.9.9", 80), info, listener, null, "proxy");
            assertTrue(conn.connect());
            try (Socket peer = proxy.accept()) {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();
                in.readFully(new byte[3]); // greeting: version, one method, no auth
                // Version 5, method 0: no authentication accepted.
                out.write(new byte[]{5, 0});
                out.flush();
                // Ten bytes: version, command, reserved, address type, four address bytes and a
                // two-byte port.
                in.readFully(new byte[10]); // connect to an IPv4 address
                // Reply: version 5, code 0 for success, reserved, type 1 for IPv4, the bound
                // address, and port 80 in big-endian order.
                out.write(new byte[]{5, 0, 0, 1, bound[0], bound[1], bound[2], bound[3], 0, 80});
                out.flush();
                // The link counts as connected only after the proxy's reply has been read.
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                assertEquals(SystemPropUtil.ipToInt(bound), conn.getProxyState());
            } finally {
                conn.close();
            }
        }
    }

    /** Counts the link's connect down and keeps a copy of each frame it delivers. */
    private static LinkListener listener(CountDownLatch connected, BlockingQueue<byte[]> frames) {
        return new LinkListener() {
            @Override
            public void onData(Connection connection, ByteBuffer data) {
                // The remaining bytes are copied into a new array, so the queued frame does not
                // depend on the buffer's later state.
                byte[] copy = new byte[data.remaining()];
                data.get(copy);
                frames.add(copy);
            }

            @Override
            public void onLinkClosed(Connection connection) {
            }

            @Override
            public void onLinkConnected(Connection connection) {
                connected.countDown();
            }

            @Override
            public void onLinkFailed(Connection connection, int code, String msg) {
            }

            @Override
            public void onProxyConnected(Connection connection) {
            }
        };
    }

    private static byte[] poll(BlockingQueue<byte[]> frames) throws InterruptedException {
        // Returns null after 5 s without a frame, which fails the assertion with a clear message.
        byte[] f = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull("frame not delivered", f);
        return f;
    }
}
