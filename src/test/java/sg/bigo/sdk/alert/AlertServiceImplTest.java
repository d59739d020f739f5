package sg.bigo.sdk.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertServiceImplTest {

    @Test
    public void reportedEventIsPostedAsJsonUntilToggledOff() throws Exception {
        // A server of its own, since this test runs on a plain Application without the shared one.
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // A static field, set before create so the reporter posts here.
            HttpReporter.reportUrl = server.url("/alert").toString();
            server.enqueue(new MockResponse().setResponseCode(200));
            ReportObserver observer = AlertServiceImpl.create(RuntimeEnvironment.getApplication(), null, null, 7);

            NetEventLog event = new NetEventLog();
            event.resultCode = 3;
            event.recvCount = 4;
            event.netType = 5;
            // Each field gets a distinct value so every JSON key can be traced to its source. -1
            // read as an unsigned 32-bit value is 4294967295, the seqid expected below.
            event.sendCount = 0x1234;
            event.retryCount = -1;
            event.errorMessage = "timeout";
            event.recordIp("127.0.0.1");
            observer.onReport(event);

            RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            // The header is Base64 text that must decode to something starting with the app id 70
            // and a colon.
            String auth = new String(Base64.decode(request.getHeader("Authorization"), Base64.NO_WRAP));
            assertTrue(auth, auth.startsWith("70:"));
            JSONObject json = new JSONObject(request.getBody().readUtf8());
            // Without a ServiceConfig the app id is the default 70 and the uid 0.
            assertEquals(70, json.getInt("appid"));
            assertEquals(0L, json.getLong("uid"));
            assertEquals(4294967295L, json.getLong("seqid"));
            assertEquals(3, json.getInt("event_type"));
            assertEquals(4, json.getInt("error_type"));
            assertEquals(5, json.getInt("error_code"));
            assertEquals(0x1234, json.getInt("uri"));
            assertEquals("7", json.getString("version"));
            assertEquals("timeout", json.getString("phone"));
            assertEquals("ip:127.0.0.1", json.getString("extra"));

            observer.onToggle(false);
            observer.onReport(event);
            // Waiting 2 s and getting null shows nothing was sent after toggling off.
            assertNull(server.takeRequest(2, TimeUnit.SECONDS));
        } finally {
            // In finally, so a failed assertion does not leave the server running.
            server.shutdown();
        }
    }
}
