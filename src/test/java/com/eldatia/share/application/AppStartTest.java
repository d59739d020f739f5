package com.eldatia.share.application;

// Held out of the test build (pom.xml testExcludes) while InstatusApplication, AppInitializer,
// SplashActivity and MainActivity are in the excludes. Needs the manifest's
// android:name=".application.InstatusApplication" and SplashActivity as MAIN/LAUNCHER.

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.home.SplashActivity;
import com.eldatia.share.utils.prefs.PrefsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, File.createTempFile("pins", ".txt"));
        // ServerConfig reads these when its class loads, i.e. when InstatusApplication's units run.
        System.setProperty("eldatia.server.host", "127.0.0.1");
        System.setProperty("eldatia.server.port", String.valueOf(server.port()));
        System.setProperty("eldatia.server.keyExchange", "2");
        System.setProperty("eldatia.http.base", "http://127.0.0.1:1"); // nothing listens: uploads fail locally
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    public void appComesUpThroughSplashToMainAndConnectsAsVisitor() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication(); // InstatusApplication, UI units ran
        // The ":service" side in the same JVM: its units (NetworkUnit creates MasalaClient via
        // YYGlobals.init, PushUnit starts push), then YYService's binder handed to the UI side's bind.
        new AppInitializer(new AppInfo(app.getPackageName() + ":service", app)).dispatchPendingTasks();
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, YYService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        // (open point: YYGlobals.service is already set by the service-side init, so the UI side's
        //  ensureBound() won't bind again; YYServiceConnection.onServiceConnected must still run
        //  once for the IPC client and the bound listeners.)

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // linkd asks LBS at most once per 30 s
        PrefsHelper.putValue("key_language_setting", "en", 3); // not the first run
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        for (int i = 0; i < 100 && !LinkdManager.isConnected(); i++) {
            Thread.sleep(100);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            ShadowLooper.idleMainLooper();
        }
        assertTrue(LinkdManager.isConnected());
        printTexts(main.getWindow().getDecorView());
    }

    static void printTexts(View v) {
        if (v instanceof TextView && v.isShown()) {
            System.out.println("TEXT: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
