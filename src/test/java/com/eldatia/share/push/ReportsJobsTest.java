package com.eldatia.share.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reports from the app's start: its stats batches reach the HTTP stand-in, its client info report
 * names the device by its device id, and the server's log request (LinkdReceiver) ends in a log
 * upload there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class ReportsJobsTest extends WithBackend {
    @Test
    public void statsAndTheClientInfoArriveAndALogRequestEndsInALogUpload() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppDriver.startApp();
        AppDriver.waitFor("a stats batch", () -> !server.http().received("/stats").isEmpty());
        AppDriver.waitFor("the client info report", () -> !server.store().clientInfos.isEmpty());
        assertEquals("9774d56d682e549c", server.store().clientInfos.get(0).deviceId);

        server.requestLogs(ConfigServiceProxy.getUid());
        AppDriver.waitFor("the log upload", () -> !server.http().received("/logs/upload_log.php").isEmpty());
        assertFalse(server.http().received("/logs/upload_log.php").get(0).body.length == 0);
    }
}
