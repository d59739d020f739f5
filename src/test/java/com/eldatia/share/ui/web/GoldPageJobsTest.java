package com.eldatia.share.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.ui.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gold page from the home screen's gold entrance: its page under the run's HTTP base and its
 * script bridge (a visitor's getToken is refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class GoldPageJobsTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    /** The page that intent starts, created and shown; its main looper idled. */
    static DailyTaskWebPageActivity open(Intent intent) throws Exception {
        DailyTaskWebPageActivity page = Robolectric.buildActivity(DailyTaskWebPageActivity.class, intent).setup().get();
        AppDriver.step();
        return page;
    }

    static String lastLoaded(WebPageActivity page) {
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void goldEntranceOpensTheGoldPageWhoseBridgeAnswersTheScript() throws Exception {
        MainActivity main = AppDriver.startApp();
        View dot = main.findViewById(R.id.v_gold_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.findViewById(R.id.iv_gold).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyTaskWebPageActivity.class.getName(), started.getComponent().getClassName());
        String url = server.http().baseUrl() + "/app/gold/index.html";
        DailyTaskWebPageActivity page = open(started);
        assertEquals(url, lastLoaded(page));
        // opening the gold page takes the red point off the entrance
        assertEquals(View.GONE, dot.getVisibility());

        // a visitor's page asks for a token: refused with the code's 401
        page.getJSCallback().getToken();
        AppDriver.step();
        assertEquals("javascript:getTokenCallback(401,'getToken fail','','')", lastLoaded(page));
    }
}
