/*
 * Sends logs through LogUploader to the shared MockWebServer of FrameworkTestApplication and
 * checks what arrives. Each test queues one OK response, starts a background upload, then picks
 * its own request out by a version marker. That marker appears in the attached log's file name,
 * which keeps requests from the other test apart. The first test unpacks the zip to find the line
 * it logged; the second checks how the cookie bytes come out in the query.
 */
package sg.bigo.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.framework.base.FrameworkTestApplication;
import sg.bigo.log.LogDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApplication.class)
public class LogUploaderTest {

    @Test
    public void logLinesAreZippedAndPostedAsMultipart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // XlogLogger is set up before logging, so the info line goes into an .xlog file that the
        // upload can pick up.
        XlogLogger.init(context);
        LogDelegate.info("LogUploaderTest", "line for the upload test");
        FrameworkTestApplication.enqueueOk(1);

        // The callback runs on another thread; the latch marks that it ran, and the AtomicInteger
        // carries whichever status code it got.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger();
        LogUploader.sendLogsInBackground(context, 8, "10001", new byte[]{1, 2, 3}, 70, "1.0",
                new LogUploader.ResultCallback() {
                    @Override
                    public void onSuccess(int c, String desc) {
                        code.set(c);
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int c, String desc, Throwable throwable) {
                        code.set(c);
                        done.countDown();
                    }
                }, null, null, 3);

        // The version "1.0" passed to the upload appears in the attached file name, so the marker
        // selects this test's request.
        RecordedRequest request = FrameworkTestApplication.takeRequestContaining("appLog_ver1.0_");
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Because onFailure also records its code, 200 here shows that the success path was taken
        // with the queued response.
        assertEquals(200, code.get());
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertEquals("framework-test", request.getHeader("User-Agent"));
        // The appId in the query is the 70 passed to the call, not the 10001 from TestLogConfig.
        assertTrue(request.getPath().contains("cookie=AQID&appId=70"));

        boolean found = false;
        for (Map.Entry<String, String> entry : FrameworkTestApplication.zipEntries(request, "appLog_ver1.0_").entrySet()) {
            if (entry.getKey().endsWith(".xlog") && entry.getValue().contains("line for the upload test")) {
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void cookieReachesTheServerAsItsBase64() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This test skips XlogLogger.init, so the log directory is made by hand.
        new File(context.getExternalFilesDir(null), "xlog").mkdirs();
        FrameworkTestApplication.enqueueOk(1);

        // Base64 of these bytes is "+/+/".
        LogUploader.sendLogsInBackground(context, 8, "10001", new byte[]{(byte) 0xfb, (byte) 0xff, (byte) 0xbf}, 70,
                "1.1", null, "extra for the cookie test", null, 3);

        RecordedRequest request = FrameworkTestApplication.takeRequestContaining("appLog_ver1.1_");
        // queryParameter returns the decoded value, so this checks that "+" and "/" arrive intact
        // rather than altered by URL encoding.
        assertEquals("+/+/", request.getRequestUrl().queryParameter("cookie"));
    }
}
