/*
 * Process-wide singleton that starts and binds the app services named in a DaemonInfo, skipping
 * any already running under this app's uid. bindServices takes the package name from the given
 * context, builds one intent and reuses it for each service name. It binds every service through a
 * single DaemonConnection, which restarts services on loss and tracks countBindFail on this
 * object. The info field is only stored and returned; bindServices uses the DaemonInfo passed to
 * it rather than that field.
 */
package sg.bigo.alive;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.alive.info.DaemonInfo;
import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ProcessUtils;
import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;

public final class DaemonManager {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static DaemonManager instance;

    private DaemonInfo info;

    /**
     * A single connection object for all bindings, so callbacks from any bound service update the
     * same counter.
     */
    private ServiceConnection connection = new DaemonConnection(this);

    /**
     * Package-private so that DaemonConnection can raise and reset it. It counts restart attempts
     * after lost bindings.
     */
    int countBindFail;

    public static DaemonManager getInstance() {
        if (instance == null) {
            instance = new DaemonManager();
        }
        return instance;
    }

    private DaemonManager() {
    }

    public void bindServices(@Nullable DaemonInfo daemonInfo, Context context, @Nullable String action) {
        // Returns without binding when the info is null or names no services.
        if (daemonInfo == null || CollectionUtils.isCollectionEmpty(daemonInfo.getServiceInfo())) {
            return;
        }
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        Logger.info("daemon_alive", "binderServices , action = " + action + " pkgName = " + pkgName);
        // This one Intent is reused for every service. setClassName replaces the target on each
        // pass, and the action set below stays on every bind.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        LogDelegate.debug("daemon_alive", "binderServices start");
        for (String serviceName : daemonInfo.getServiceInfo()) {
            // A service found running for this uid is neither started nor bound again by this
            // call.
            if (!isServiceAlive(serviceName)) {
                LogDelegate.info("daemon_alive", "binderServices start pkgName =" + pkgName + " serviceName = " + serviceName);
                // BIND_TREAT_LIKE_ACTIVITY only exists from API 14, so older devices get
                // BIND_AUTO_CREATE alone.
                int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Context.BIND_AUTO_CREATE : Context.BIND_TREAT_LIKE_ACTIVITY | Context.BIND_AUTO_CREATE;
                intent.setClassName(pkgName, serviceName);
                // Below O the service is also started, so it keeps running after the binding goes
                // away. From O on, a background startService may throw, so the code only binds.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(intent);
                }
                context.bindService(intent, connection, flags);
            }
        }
        LogDelegate.debug("daemon_alive", "binderServices end");
    }

    public DaemonInfo getInfo() {
        return info;
    }

    public void setInfo(DaemonInfo daemonInfo) {
        this.info = daemonInfo;
    }

    /**
     * Reports whether the service list from ActivityManager holds an entry whose uid is this
     * process's uid and whose class name equals serviceName. An empty list, a missing
     * ActivityManager or a SecurityException all give false.
     */
    private static boolean isServiceAlive(@NonNull String serviceName) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = AppContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Integer.MAX_VALUE asks for every running service rather than a capped number.
                List<RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (!CollectionUtils.isCollectionEmpty(runningServiceInfos)) {
                    int uid = ProcessUtils.getProcessUid();
                    // A uid of zero or below skips the scan, so the service counts as not running.
                    if (uid > 0) {
                        for (RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                            if (uid == runningServiceInfo.uid
                                    && TextUtils.equals(serviceName, runningServiceInfo.service.getClassName())) {
                                isRunning = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Logged only when the query does not throw.
            LogDelegate.debug("daemon_alive", "isAlive = " + isRunning + " serviceName = " + serviceName);
        } catch (SecurityException e) {
            // Not allowed to query running services: treat as not alive.
        }
        return isRunning;
    }
}
