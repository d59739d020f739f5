/*
 * Runs push keepalives through JobScheduler. schedulePing queues a one-shot job with id 32 that
 * runs between 4 and 5 minutes later. When the job starts, onStartJob takes a partial wake lock
 * and hands it to the static pingCallback. Without a callback, the job is cancelled instead.
 */
package sg.bigo.sdk.network.linkd;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.SafeWakeLock;
import sg.bigo.svcapi.link.PacketSender;

@RequiresApi(api = 21)
public class PushPingJobService extends JobService {
    public static final long DEADLINE = TimeUnit.MINUTES.toMillis(5);
    /**
     * Shared by every instance. It must be set with setPingCallback before the job runs; otherwise
     * the run only cancels.
     */
    public static PacketSender pingCallback;
    public static final long MIN_LATENCY = TimeUnit.MINUTES.toMillis(4);
    public static final long PING_INTERVAL = TimeUnit.MINUTES.toMillis(5);

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (pingCallback == null) {
            cancelPing(this);
        } else {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            StringBuilder sb = new StringBuilder();
            sb.append("[PushPingJobService@");
            sb.append(SystemClock.elapsedRealtime());
            sb.append("]");
            // The tag includes elapsedRealtime, so each run's lock has a distinct name.
            SafeWakeLock safeWakeLock = new SafeWakeLock(powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushPingJobService"), sb.toString());
            safeWakeLock.acquire();
            safeWakeLock.releaseDelayed();
            LogDelegate.debug("PushPingJobService", "onStartJob send keep alive");
            // A false result from handlePacket releases the lock here at once.
            if (!pingCallback.handlePacket(safeWakeLock)) {
                safeWakeLock.release();
            }
        }
        // Returning false tells JobScheduler the work is finished, so no jobFinished call is
        // expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    public static void setPingCallback(PacketSender packetSender) {
        pingCallback = packetSender;
    }

    public static void schedulePing(Context context) {
        LogDelegate.debug("PushPingJobService", "schedulePushPingJobService");
        ComponentName componentName = new ComponentName(context, PushPingJobService.class);
        // Reusing id 32 makes a new schedule replace any pending job with that id, so only one
        // ping job is queued at a time.
        JobInfo.Builder builder = new JobInfo.Builder(32, componentName);
        builder.setMinimumLatency(MIN_LATENCY);
        builder.setOverrideDeadline(DEADLINE);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setRequiresCharging(false).setRequiresDeviceIdle(false);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        try {
            jobScheduler.schedule(builder.build());
        } catch (Exception e) {
            LogDelegate.warn("PushPingJobService", "schedulePushPingJobService exception " + e.getMessage());
        }
    }

    public static void cancelPing(Context context) {
        LogDelegate.debug("PushPingJobService", "cancelPushPingJobService");
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(32);
    }
}
