package com.eldatia.share.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.loginregister.LoginActivity;
import com.eldatia.share.ui.user.loginregister.LoginByAllActivity;
import com.eldatia.share.utils.storage.UserSession;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the app as a user would for tests of its jobs (with
 * {@code @Config(application = TestInstatusApplication.class)}): the backend stand-in with its HTTP
 * stand-in, the app's settings pointed at both, then the launcher through to MainActivity with the
 * link up. Tests then drive the screens and read the results from them and from the stand-in.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend stand-in and points ServerConfig's settings at it (before the app starts). */
    public static BackendServer startBackend() throws IOException {
        // Port 0 takes any free port; server.port() gives the one actually bound, which the
        // settings below use.
        BackendServer server = BackendServer.start(0, File.createTempFile("backend-pins", ".txt"));
        // These properties are read when the app starts, so they must be set before any activity
        // is launched.
        System.setProperty("eldatia.server.host", "127.0.0.1");
        System.setProperty("eldatia.server.port", String.valueOf(server.port()));
        System.setProperty("eldatia.server.keyExchange", "2");
        System.setProperty("eldatia.http.base", server.http().baseUrl());
        // The upload URL is a static field, so it carries over between tests until it is set
        // again.
        sg.bigo.sdk.filetransfer.ShadowFileTransfer.uploadUrl = server.http().baseUrl() + "/upload";
        return server;
    }

    /** The launcher's activity, started as the launcher starts it; idles its main looper. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        // The launcher's class is loaded by the name in the launch intent, so whatever activity
        // the manifest marks as launcher is the one that gets built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The app's start for a user who has chosen a language: the launcher, then MainActivity as it
     * asks, with the link up (as a visitor on a first run).
     */
    public static MainActivity startApp() throws Exception {
        ShadowLooper.idleMainLooper();
        // The launch depends on the service being bound, so a missing binding fails here with a
        // clear message.
        assertTrue("YYService not bound", YYGlobals.isServiceBound());
        // the device has been up a while: the linkd manager asks LBS at most once per 30 s of uptime
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // With a language already stored, the launcher goes on to MainActivity, which the next
        // lines expect.
        PrefsHelper.putValue("key_language_setting", "en", PrefsHelper.TYPE_STRING);
        Activity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // a first run has no account yet: the link comes up as a visitor
        waitFor("linkd connected", LinkdManager::isConnected);
        return main;
    }

    /** Lets the service threads and the backend work 50 ms, then moves the clock 100 ms and runs the main looper. */
    public static void step() throws InterruptedException {
        // The real sleep lets the service threads and the backend run; the shadow clock does not
        // move them.
        Thread.sleep(50);
        // Moving the shadow clock makes delayed main-looper messages due, so the idle below runs
        // them.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        ShadowLooper.idleMainLooper();
    }

    /** Steps until condition holds (at most about 20 s of real time); fails naming what it waited for. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 400 steps of 50 ms real sleep is about 20 s of real time and 40 s on the shadow clock.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        // The condition is checked once more after the last step, so a state reached on that step
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Steps until the app has started an activity for an intent that what accepts, and takes that intent. */
    public static Intent startedIntent(String name, Predicate<Intent> what) throws InterruptedException {
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(name + " started", () -> {
            // Intents that do not match are dropped from the queue as they are passed over; a
            // match is only peeked, so it stays queued for the take below.
            for (Intent i; (i = started.peekNextStartedActivity()) != null; started.getNextStartedActivity()) {
                if (what.test(i)) {
                    return true;
                }
            }
            return false;
        });
        // This is the intent that just matched, because nothing runs between the last check and
        // this take.
        return started.getNextStartedActivity();
    }

    /** Steps until the app has started an activity of type, then creates and resumes it as the system would. */
    public static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        Intent intent = startedIntent(type.getSimpleName(),
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Steps until finished has finished, then hands the result it set to caller, as the system does. */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        waitFor(finished.getClass().getSimpleName() + " finished", finished::isFinishing);
        // The finished activity's own intent is passed as the request, with the result code and
        // data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the login screen as a visitor does (the "me" tab), enters phone (with its country
     * code, the one the screen shows) and goes on; returns the screen that the phone leads to
     * (LoginByAllActivity for an account with a password, the PIN screen otherwise).
     */
    public static <T extends Activity> T enterPhone(MainActivity main, long phone, Class<T> next) throws InterruptedException {
        return enterPhone(openLogin(main), phone, next);
    }

    /** Enters phone on the login screen (wherever it was opened from) and goes on; returns the screen that the phone leads to. */
    public static <T extends Activity> T enterPhone(LoginActivity login, long phone, Class<T> next) throws InterruptedException {
        // The code view shows the prefix with a leading "+", which is cut off here: with "+44",
        // phone 447700900123 is typed as 7700900123.
        String prefix = ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString().substring(1);
        // A phone that does not start with the screen's code would be typed wrongly, so the test
        // fails here instead.
        assertTrue(phone + " is not a number of +" + prefix, String.valueOf(phone).startsWith(prefix));
        ((EditText) login.findViewById(R.id.et_phone)).setText(String.valueOf(phone).substring(prefix.length()));
        login.findViewById(R.id.btn_login).performClick();
        return started(next);
    }

    /** Logs in from the "me" tab with phone and password, as a user would; returns when the app is logged in as that account. */
    public static void loginWithPassword(MainActivity main, long phone, String password) throws Exception {
        loginWithPassword(openLogin(main), phone, password);
    }

    /** Logs in on the login screen (wherever it was opened from) with phone and password; returns when the app is logged in as that account. */
    public static void loginWithPassword(LoginActivity login, long phone, String password) throws Exception {
        LoginByAllActivity byAll = enterPhone(login, phone, LoginByAllActivity.class);
        ((EditText) byAll.findViewById(R.id.et_passwd)).setText(password);
        byAll.findViewById(R.id.btn_login).performClick();
        waitForLogin(phone);
    }

    /** Steps until the app is logged in (not a visitor, link up) as the account of phone, its profile synced (the phone comes with it). */
    public static void waitForLogin(long phone) throws InterruptedException {
        // Any exception while the session or config is still coming up counts as not logged in
        // yet.
        waitFor("logged in as " + phone, () -> {
            try {
                return !UserSession.isVisitor() && LinkdManager.isConnected() && YYGlobals.getConfigManager().getPhoneNo() == phone;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Types pin into the PIN screen's cells as a user would (a full PIN goes on by itself). */
    public static void typePin(Activity pinScreen, String pin) {
        ViewGroup cells = pinScreen.findViewById(R.id.verify_code);
        // Every cell is emptied before typing, so digits left from an earlier PIN cannot stay.
        for (int i = cells.getChildCount() - 1; i >= 0; i--) {
            ((EditText) cells.getChildAt(i)).setText("");
        }
        // A pin longer than the number of cells fails with an index error.
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) cells.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
    }

    /** Draws the activity's screen once, as the display does (views that set themselves up on their first draw). */
    public static void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Draws screen (an activity's or a dialog's decor view) into a PNG file; real pixels need -Drobolectric.graphicsMode=NATIVE. */
    public static void screenshot(View screen, String file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(file).getAbsolutePath());
    }

    /** The login screen, as a visitor opens it from the "me" tab. */
    public static LoginActivity openLogin(MainActivity main) throws InterruptedException {
        openMeTab(main);
        return started(LoginActivity.class);
    }

    /**
     * Makes the app's installed APK a tiny one (an empty zip with an APK Signing Block), tagged
     * with robinTag as an inviter's share tags it when robinTag is not null.
     */
    public static void installApk(String robinTag) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "installed.apk");
        // Byte layout, 54 in all: the signing block is 32 bytes (size 24, no pairs, size 24 again,
        // 16-byte magic), then the 22-byte zip end record.
        ByteBuffer b = ByteBuffer.allocate(54).order(ByteOrder.LITTLE_ENDIAN);
        // The block's size field counts everything after itself: the repeated 8-byte size plus the
        // 16-byte magic, so 24.
        b.putLong(24).putLong(24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // the zip's end record: no entries, the central directory right after the signing block
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(32).putShort((short) 0);
        Files.write(apk.toPath(), b.array());
        if (robinTag != null) {
            WalleChannelUtil.writeTaskTag(apk, robinTag);
        }
        // Both the live ApplicationInfo and the package manager's stored copy are pointed at the
        // file, so code that reads the source dir from either one finds this APK.
        app.getApplicationInfo().sourceDir = app.getApplicationInfo().publicSourceDir = apk.getPath();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.sourceDir = info.publicSourceDir = apk.getPath();
    }

    /** Taps the "me" tab of the home screen's bottom tabs (a visitor gets the login screen). */
    public static void openMeTab(MainActivity main) throws InterruptedException {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(0);
        // Child 1 of the tab row is the "me" tab.
        tabs.getChildAt(1).performClick();
        // One step lets the tap's work run before a test looks for the login screen.
        step();
    }

    /** Taps the first post of the home screen's hot list once it shows; returns the detail screen of type that it opens. */
    public static <T extends Activity> T openFirstPost(MainActivity main, Class<T> type) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the post in the hot list", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return started(type);
    }

    /**
     * Shows the activity's window as the window manager does (Robolectric leaves it hidden, and a
     * hidden picture is never requested), then steps until the picture of url is loaded.
     */
    public static void waitForPicture(Activity activity, String url) throws InterruptedException {
        // The window must be visible, or the picture is never requested and the wait below times
        // out.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        waitFor("the picture " + url, () -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url)));
    }

    /** The view under v that shows text, or null. */
    public static View find(View v, String text) {
        // Only views on screen count; a match in a hidden view is skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Search is depth first in child order, so the first match in tree order is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the activity's TextView id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown on the activity's screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in v, top to bottom. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // The order is tree order, parent before its children and children by index.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Taps the positive button of the dialog on screen (the app's MDDialog). */
    public static void confirmDialog() throws InterruptedException {
        // The step before the tap gives the dialog time to be shown.
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_positive).performClick();
        // The step after the tap lets the dialog's action run.
        step();
    }
}
