package sg.bigo.alive.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashSet;

import sg.bigo.alive.DaemonManager;
import sg.bigo.alive.IDaemonService;
import sg.bigo.alive.info.DaemonInfo;
import sg.bigo.alive.info.DaemonServiceInfo;
import sg.bigo.alive.keepalive.ForegroundNotifier;
import sg.bigo.alive.singleton.AliveSingleton;
import sg.bigo.common.AppContextHolder;
import sg.bigo.common.PrefsUtils;
import sg.bigo.common.ReflectUtils;
import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;

/**
 * 用来拉活的Service
 */
public final class DaemonService extends Service {

    IDaemonService.Stub binder = new DaemonServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before 4.3, reflection calls startForeground with id 1024 and an empty Notification. If
        // that fails it falls back to setForeground(true). Any failure in either step is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Method method = ReflectUtils.findMethod(Service.class,
                        "startForeground", int.class, Notification.class);
                method.invoke(this, 1024, new Notification());
            } catch (Throwable ignored) {
                try {
                    Method method = ReflectUtils.findMethod(Service.class,
                            "setForeground", boolean.class);
                    method.invoke(DaemonService.this, true);
                } catch (Throwable ignore) {
                    // ignore
                }
            }
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            LogDelegate.debug("daemon_alive", "startForegroundNotification");
            ForegroundNotifier.startForegroundNotification(this);

            //启动InnerService
            Intent innerIntent = new Intent(this, InnerService.class);
            try {
                AppContextHolder.getContext().startService(innerIntent);
            } catch (Exception e) {
                Log.e("ComponentUtils", "startServiceQuietly failed", e);
            }
        }

        // Must be set before onStartCommand runs, because bindAliveService reads these
        // preferences.
        preferences = PrefsUtils.getSharedPreferences("alive_service");
        // Lets the stats report in onStartCommand run only once per onCreate.
        initialized = true;
    }

    private SharedPreferences preferences;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service. The source then falls
        // back to "".
        String source = intent == null ? "" : intent.getStringExtra("process_source");
        if (initialized) {
            initialized = false;
            // A null intent is reported and logged as "START_STICKY". An empty action is reported
            // as "".
            String action = intent == null ? "START_STICKY" : intent.getAction();
            AliveSingleton.getInstance();
            String reportAction = TextUtils.isEmpty(action) ? "" : action;
            StatisSdk.getInstance();
            StatisSdk.getGNStatReport().putData("action", reportAction).reportDefer("050101042");
            LogDelegate.debug("daemon_alive", "DaemonService create , processSource=" + source + " action = " + action);
        }

        Logger.info("daemon_alive", "DaemonService onStartCommand start , processSource=" + source);

        bindAliveService(intent);

        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // comes with a null intent.
        return START_STICKY;
    }

    /**
     * The info is chosen in this order. An intent with "daemon_init" true supplies a DaemonInfo,
     * which is also saved. Otherwise the DaemonManager's current info is used. Failing that, the
     * info is rebuilt from preferences, with the job flag defaulting to true.
     */
    public void bindAliveService(@Nullable Intent intent) {
        boolean init = false;
        if (intent != null) {
            init = intent.getBooleanExtra("daemon_init", false);
        }
        if (init) {
            // When "daemon_init" is true this extra must hold a DaemonInfo, because getServiceInfo
            // is called on it next.
            DaemonInfo info = intent.getParcelableExtra("daemon_info");
            DaemonManager.getInstance().setInfo(info);

            HashSet<String> set = new HashSet<>(info.getServiceInfo());
            // These keys are read back by the preference fallback below, so the names must match
            // it.
            preferences.edit()
                    .putStringSet("k_s_n", set)
                    .putBoolean("k_alive_job", info.isJobAlive())
                    .apply();
            LogDelegate.debug("daemon_alive", "bindAliveService init save " + info);
        }

        DaemonInfo info = DaemonManager.getInstance().getInfo();

        if (info == null) {
            // With nothing saved, the set is empty and the DaemonServiceInfo holds no names.
            DaemonServiceInfo serviceInfo = new DaemonServiceInfo(preferences.getStringSet("k_s_n", new HashSet<String>()));
            info = new DaemonInfo(serviceInfo);
            info.setJobAlive(preferences.getBoolean("k_alive_job", true));

            DaemonManager.getInstance().setInfo(info);
            LogDelegate.debug("daemon_alive", "bindAliveService no init, data from Preferences " + info);
        }

        // A null intent passes "" as the action to bindServices.
        String action = intent == null ? "" : intent.getAction();
        DaemonManager.getInstance().bindServices(info, this, action);
    }
}
