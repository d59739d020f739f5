package sg.bigo.framework.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;
import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.crashreporter.config.ReportPayload;
import sg.bigo.framework.base.FrameworkTestApplication;
import sg.bigo.framework.log.CrashLogSender;
import sg.bigo.framework.service.http.HttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApplication.class)
public class CrashReporterTest {

    @Test
    public void caughtExceptionReachesTheCrashSenderWithItsStack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // APP_ID 70 shows up in the upload URL as appId=70.
        CrashReporter.Builder builder = new CrashReporter.Builder(app)
                .putExtra("SDK_VERSION", "1")
                .putExtra("APP_ID", Integer.valueOf(70))
                .putExtra("USER_AGENT", "framework-test")
                .putExtra("UPLOAD_URL_PREFIX", FrameworkTestApplication.uploadUrl())
                .setClient(ServiceRegistry.get(HttpClient.class).getClient());
        CrashLogSender.getInstance().setInfoProvider(new ReportPayload() {
            @Override
            public int getCode() {
                return 10001;
            }

            @Override
            public byte[] getBytes() {
                // The same bytes as the log config, which is "AQID" in Base64, as the path
                // assertion expects.
                return new byte[]{1, 2, 3};
            }
        });
        CrashReporter.initialize(builder.getConfig());

        CrashReporter.reportException(new IllegalStateException("caught for the crash test"));

        // ACRA hands the saved report to its sender service, which runs the configured senders.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(SenderService.class.getName(), intent.getComponent().getClassName());
        // Built through Robolectric so the service has a context. onHandleIntent is protected, so
        // it is invoked by reflection on this thread instead of through a running service.
        SenderService service = Robolectric.buildIntentService(SenderService.class, intent).create().get();
        // Queued before the senders run, so each of their requests gets a 200.
        FrameworkTestApplication.enqueueOk(4);
        Method handle = SenderService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);

        // Waits for the request that carries this message and skips any others.
        RecordedRequest request = FrameworkTestApplication.takeRequestContaining("caught for the crash test");
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath().contains("cookie=AQID&appId=70"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("filename=\"java_crash_"));
        assertTrue(body.contains("STACK_TRACE=java.lang.IllegalStateException: caught for the crash test"));
        // The test method's name must appear in the sent stack trace, which shows the whole stack
        // travels, not just the message.
        assertTrue(body.contains("caughtExceptionReachesTheCrashSenderWithItsStack"));
    }

    @Test
    public void caughtExceptionIsSavedWithItsStackAndSentOncePerType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkTestApplication.enqueueOk(2);
        // "queue=3" is the extra text. It must follow the tag and a blank line in the saved
        // report.
        CaughtExceptionReporter.saveCaughtException(app, "framework_test",
                new IllegalArgumentException("saved for the upload test"), "queue=3", -1L);

        // LogSender zips the saved report and posts it to the log upload URL a few seconds later.
        RecordedRequest request = FrameworkTestApplication.takeRequestContaining("filename=\"java_exception_");
        assertTrue(request.getPath().contains("cookie=AQID&appId=70"));
        Map<String, String> entries = FrameworkTestApplication.zipEntries(request, "java_exception_");
        assertEquals(1, entries.size());
        String report = entries.values().iterator().next();
        // In the saved file the trace starts on a new line after "STACK_TRACE=", unlike the ACRA
        // body checked in the other test.
        assertTrue(report.contains("STACK_TRACE=\njava.lang.IllegalArgumentException: saved for the upload test"));
        assertTrue(report.contains("caughtExceptionIsSavedWithItsStackAndSentOncePerType"));
        assertTrue(report.contains("framework_test\n\nqueue=3"));

        // A negative interval reports a type once: the repeat writes nothing.
        CaughtExceptionReporter.saveCaughtException(app, "framework_test", new IllegalArgumentException("again"), "", -1L);
        // Any java_exception_ file left in the cache dir fails the test, whether it comes from the
        // repeat or the first report.
        for (String name : app.getCacheDir().list()) {
            assertFalse(name, name.startsWith("java_exception_"));
        }
    }
}
