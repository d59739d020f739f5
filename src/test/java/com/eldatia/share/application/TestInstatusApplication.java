package com.eldatia.share.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;

import com.eldatia.share.service.YYService;
import com.eldatia.share.utils.prefs.MultiprocessSharedPreferences;
import com.facebook.FacebookSdk;

import sg.bigo.common.ProcessUtils;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The app's Application as Robolectric hosts it, for tests that start the app:
 * {@code @Config(application = TestInstatusApplication.class)}.
 *
 * On a device the app runs in two processes, the UI and ":service" (YYService, MasalaClient and
 * the linkd link); here both share one JVM and this one Application. InstatusApplication's own
 * onCreate runs as the UI process: its units run and NetworkUnit binds YYService. Then, before the
 * main looper runs that bind, the ":service" process's units run as its Application would run them
 * (NetworkUnit's YYGlobals.init(":service") creates MasalaClient, PushUnit starts push). Robolectric
 * creates the declared YYService for the bind (robolectric.bindRealServices), its onBind hands over
 * the MasalaClient, and YYServiceConnection connects the UI side as it does across processes.
 */
public class TestInstatusApplication extends InstatusApplication implements TestLifecycleApplication {
    /**
     * Set before super.onCreate, whose bind must reach the real YYService, and cleared in
     * afterTest.
     */
    static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext reads the language preference through the app's preferences provider.
        // A device installs a provider of this process with the calling (base) context at that
        // point; Robolectric would install it with this Application, which has no base yet (and
        // can't make an AppOpsManager before it has, so the provider's context withholds that one).
        try {
            ProviderInfo info = base.getPackageManager().getProviderInfo(
                    new ComponentName(base, MultiprocessSharedPreferences.class), 0);
            MultiprocessSharedPreferences provider = new MultiprocessSharedPreferences();
            provider.attachInfo(new ContextWrapper(base) {
                @Override
                public Object getSystemService(String name) {
                    return Context.APP_OPS_SERVICE.equals(name) ? null : super.getSystemService(name);
                }
            }, info);
            // Registered before super.attachBaseContext, whose language read goes through this
            // authority.
            ShadowContentResolver.registerProviderInternal(info.authority, provider);
        } catch (PackageManager.NameNotFoundException e) {
            // Fails the start, since attachBaseContext can't read the language without the
            // provider.
            throw new IllegalStateException("the manifest declares no MultiprocessSharedPreferences", e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The Facebook SDK's Graph requests (app settings, StatisticsUnit's deferred app link) go to
        // the loopback, where nothing answers them, as on a device without network.
        FacebookSdk.setFacebookDomain("localhost");
        // A device always has a native library folder (CrashReporter lists it in its reports);
        // Robolectric's ApplicationInfo names none.
        ApplicationInfo info = getApplicationInfo();
        // Filled only when missing, so a folder already named is kept.
        if (info.nativeLibraryDir == null) {
            File libDir = new File(info.dataDir, "lib");
            libDir.mkdirs();
            info.nativeLibraryDir = libDir.getPath();
        }
        System.setProperty(BIND_REAL_SERVICES, "true");
        super.onCreate();
        // the ":service" units (and what they make: MasalaClient's account stores, which only that
        // process saves and clears) see the process they run in, as on a device
        String processName = ReflectionHelpers.getStaticField(ProcessUtils.class, "cachedProcessName");
        ReflectionHelpers.setStaticField(ProcessUtils.class, "cachedProcessName", getPackageName() + ":service");
        // Runs before the main looper handles the bind made in super.onCreate, so MasalaClient
        // exists when YYService's onBind hands it over.
        new AppInitializer(new AppInfo(getPackageName() + ":service", this)).dispatchPendingTasks();
        ReflectionHelpers.setStaticField(ProcessUtils.class, "cachedProcessName", processName);
    }

    /**
     * A device's system starts the app's own services: here a start of YYService (the linkd
     * manager's reconnect intents) reaches its onStartCommand on the main looper; other services
     * are recorded as Robolectric records them.
     */
    @Override
    public ComponentName startService(Intent intent) {
        // Intents with no component, or naming another service, go the default way.
        if (intent.getComponent() == null || !YYService.class.getName().equals(intent.getComponent().getClassName())) {
            return super.startService(intent);
        }
        // Posted rather than run at once, so onStartCommand runs on the main looper after the
        // caller returns; each start builds a new YYService, with flags 0 and startId 1.
        new Handler(Looper.getMainLooper()).post(() -> Robolectric.buildService(YYService.class, intent).create().startCommand(0, 1));
        // Returned as a successful start returns it.
        return intent.getComponent();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // the next test's Application may be a plain one, whose binds Robolectric answers itself
        System.clearProperty(BIND_REAL_SERVICES);
    }
}
