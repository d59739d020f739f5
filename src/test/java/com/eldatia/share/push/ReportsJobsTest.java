package com.eldatia.share.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Body;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.PushClientInfoAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // the client info reports, answered as the stand-in answers them (accepted)
        List<PushClientInfoAll> clientInfos = new CopyOnWriteArrayList<>();
        server.register(1857309, (link, in) -> {
            PushClientInfoAll req = new PushClientInfoAll();
            req.unmarshall(in);
            clientInfos.add(req);
            link.send(1857565, new Body().i32(req.seqId).i32(0));
        });
        AppDriver.startApp();
        AppDriver.waitFor("a stats batch", () -> !server.http().received("/stats").isEmpty());
        AppDriver.waitFor("the client info report", () -> !clientInfos.isEmpty());
        assertEquals("9774d56d682e549c", clientInfos.get(0).deviceId);

        server.requestLogs(ConfigServiceProxy.getUid());
        AppDriver.waitFor("the log upload", () -> !server.http().received("/logs/upload_log.php").isEmpty());
        assertFalse(server.http().received("/logs/upload_log.php").get(0).body.length == 0);
    }
}
