/*
 * Starts WebPageActivity the way the app does, through WebPageLaunchParams from a host activity.
 * The intent the host would have started is taken from Robolectric's record, and its extras are
 * checked. The activity is then created from that intent, and its layout and link handling are
 * checked without a bound YYService.
 */
package com.eldatia.share.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // No YYService runs here; the page lays itself out before the service is bound.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    /**
     * The params are copied into the intent: the URL becomes EXTRA_URL and closeOnBack becomes
     * EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED. Robolectric records startActivity rather than
     * running it, so the intent is read back and the activity is built from it by hand.
     */
    private static WebPageActivity launch(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageLaunchParams params = new WebPageLaunchParams();
        params.url = url;
        params.title = "Rules";
        params.closeOnBack = true;
        params.skipNetworkCheck = true;
        params.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(WebPageActivity.EXTRA_URL));
        assertTrue(started.getBooleanExtra(WebPageActivity.EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED, false));
        // Only create() is run, so the checks see the state right after onCreate.
        return Robolectric.buildActivity(WebPageActivity.class, started).create().get();
    }

    @Test
    public void opensWithItsLayoutAndTheOverlayLayoutWhenTheUrlAsks() {
        WebPageActivity page = launch("https://mobile.app-vendor.example/app/gold/rule.html");
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.ll_web_page_root) instanceof RelativeLayout);
        assertTrue(page.findViewById(R.id.web_view) instanceof WebView);
        assertTrue(page.findViewById(R.id.loading_progress_bar) instanceof ProgressBar);

        // An overlay=1 query in the URL switches the page to the overlay layout, which makes
        // gradient_mask visible.
        WebPageActivity overlay = launch("https://mobile.app-vendor.example/app/gold/index.html?overlay=1");
        assertFalse(overlay.isFinishing());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.gradient_mask).getVisibility());
        assertTrue(overlay.findViewById(R.id.web_view) instanceof WebView);
    }

    @Test
    public void anSmsLinkWithNoAppToTakeItKeepsThePage() {
        WebPageActivity page = launch("https://mobile.app-vendor.example/app/gold/index.html");
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, as it would on a device with no SMS app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = page.findViewById(R.id.web_view);
        // A true return means the client handled the sms: link itself, and the page stays open
        // even though nothing could take the intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:5550100?body=hi"));
        assertFalse(page.isFinishing());
    }
}
