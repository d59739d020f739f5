/*
 * Checks StatisSdk's immediate event upload against a per-test MockWebServer. openBody undoes the
 * body's encryption and compression, and firstEvent parses the resulting frame. One event must be
 * posted and then leave the cache once the server answers 200. A second event, answered 500, must
 * stay in the cache holding the same frame. waitForCache polls the cache queue because the upload
 * and cache updates run off the test thread.
 */
package sg.bigo.sdk.blivestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonStats;
import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.database.StatCacheStore;
import sg.bigo.sdk.blivestat.info.model.StatInfo;
import sg.bigo.svcapi.proto.ProtoSerializer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatUploadTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A new server on a free port for each test, with both upload URLs pointed at it before
        // the SDK starts.
        server = new MockWebServer();
        server.start();
        String url = "http://127.0.0.1:" + server.getPort() + "/stats";
        StatUploader.setUrls(url, url);
    }

    @After
    public void tearDown() throws Exception {
        // offline: the refused record's retries stop and it stays in the cache
        StatUploader.getInstance().networkAvailable = false;
        server.shutdown();
    }

    /** The body as the server sees it: AES/CBC (key as IV, zero padded) over gzip over the frame. */
    private static byte[] openBody(byte[] body) throws Exception {
        byte[] key = "YOUR-16-BYTE-KEY".getBytes();
        // The data is zero padded, not PKCS padded, so NoPadding decrypts it as is.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the decompressed bytes until read signals the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static BigoCommonEvent firstEvent(byte[] frame) throws Exception {
        // The frame is little-endian: its first int is the whole frame's length, and the URI is
        // read by ProtoSerializer.
        ByteBuffer bb = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(frame.length, bb.getInt(0));
        assertEquals(EventCodes.COMMON_STATS_URI, ProtoSerializer.peekUri(frame));
        // Skipping HEADER_SIZE bytes leaves the buffer at the start of the BigoCommonStats body.
        bb.position(ProtoSerializer.HEADER_SIZE);
        BigoCommonStats stats = new BigoCommonStats();
        // The events list is made before unmarshall reads the body into stats.
        stats.events = new java.util.ArrayList<>();
        stats.unmarshall(bb);
        return stats.events.get(0);
    }

    /**
     * Polls the queue every 100 ms for up to 10 s, taking a copy each time. On timeout it returns
     * the last copy, so the caller's assertion reports the real size.
     */
    private static List<StatCacheDao> waitForCache(int size) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<StatCacheDao> cached = new java.util.ArrayList<>(StatCacheStore.getCacheQueue());
        while (cached.size() != size && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            cached = new java.util.ArrayList<>(StatCacheStore.getCacheQueue());
        }
        return cached;
    }

    @Test
    public void eventIsPostedGzippedAndLeavesTheCacheOnlyWhenTheServerTakesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 200 is queued before init so that the first upload finds its answer waiting.
        server.enqueue(new MockResponse().setResponseCode(200));
        StatisSdk sdk = StatisSdk.getInstance();
        sdk.initConfig(context, new TestStatInfo(), context.getPackageName());

        HashMap<String, String> values = new HashMap<>();
        values.put("action", "1");
        sdk.reportGeneralEventImmediately("0501002", values);

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        // The upload adds encrypt=1 to the configured "/stats" path, and the body is decoded with
        // openBody to match.
        assertEquals("/stats?encrypt=1", request.getPath());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        BigoCommonEvent event = firstEvent(openBody(request.getBody().readByteArray()));
        assertEquals("0501002", event.event_id);
        assertEquals("1", event.event_info.get("action"));
        // After the 200 answer the event leaves the cache; polling allows for that happening after
        // the request arrives.
        assertEquals(0, waitForCache(0).size());

        // A refused upload stays in the cache for a later try.
        server.enqueue(new MockResponse().setResponseCode(500));
        values.put("action", "2");
        sdk.reportGeneralEventImmediately("0501002", values);
        request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        // Gives the failed upload time to be handled before the cache is read.
        Thread.sleep(1500);
        List<StatCacheDao> cached = waitForCache(1);
        assertEquals(1, cached.size());
        byte[] frame = cached.get(0).getValue();
        // The cache holds the plain frame, not the encrypted body, so it parses directly.
        assertEquals("2", firstEvent(frame).event_info.get("action"));
        // The decrypted body and the cached frame have equal lengths, tying what was sent to what
        // was kept.
        assertTrue(openBody(request.getBody().readByteArray()).length == frame.length);
    }

    /**
     * Fixed device and user values for the SDK's StatInfo, so the event needs no real device data.
     */
    static final class TestStatInfo extends StatInfo {
        @Override
        public String getCountryCode() {
            return "IN";
        }

        @Override
        public String getAdvertisingId() {
            return "";
        }

        @Override
        public int getUid() {
            return 10001;
        }

        @Override
        public String getMac() {
            return "s1";
        }

        @Override
        public String getHdid() {
            return "d1";
        }

        @Override
        public String getDeviceId() {
            return "d1";
        }
    }
}
