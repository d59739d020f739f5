/*
 * Starts the app against the backend and waits until a request reaches the stats path. It then has
 * the server ask the app's current uid for logs, and waits for an upload to the log path whose
 * body is not empty.
 */
package com.eldatia.share.push;

import static org.junit.Assert.assertFalse;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reports from the app's start: its stats batches reach the HTTP stand-in, and the server's log
 * request (LinkdReceiver) ends in a log upload there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class ReportsJobsTest extends WithBackend {
    @Test
    public void statsArriveAndALogRequestEndsInALogUpload() throws Exception {
        AppDriver.startApp();
        AppDriver.waitFor("a stats batch", () -> !server.http().received("/stats").isEmpty());

        // The uid is read after startApp, so the log request targets the session the app is
        // connected as.
        server.requestLogs(ConfigServiceProxy.getUid());
        AppDriver.waitFor("the log upload", () -> !server.http().received("/logs/upload_log.php").isEmpty());
        assertFalse(server.http().received("/logs/upload_log.php").get(0).body.length == 0);
    }
}
