/*
 * Registers a persisted job with id 16 that runs AliveJobService, unless a job with that id is
 * already pending. On API 24 and above the job runs once, 5 to 10 minutes after scheduling. Below
 * that it repeats every 5 minutes. Before API 21 nothing is scheduled.
 */
package sg.bigo.alive.keepalive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.alive.service.AliveJobService;
import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class AliveJobScheduler {

    /**
     * Five minutes, or 300000 ms, so the override deadline on N and above is 600000 ms.
     */
    private static final long intervalMillis = TimeUnit.MINUTES.toMillis(5L);

    public static void scheduleAliveJob(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Context appCtx = context.getApplicationContext();
        JobScheduler scheduler = (JobScheduler) appCtx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }

        LogDelegate.info("daemon_alive", "scheduleServiceJob");
        boolean isScheduled = false;
        // Scanning pending jobs makes repeated calls harmless: once id 16 is pending, later calls
        // return here and leave the existing job untouched.
        final List<JobInfo> jobInfoList = scheduler.getAllPendingJobs();
        if (!jobInfoList.isEmpty()) {
            for (final JobInfo jobInfo : jobInfoList) {
                if (jobInfo.getId() == 16) {
                    isScheduled = true;
                    break;
                }
            }
        }
        if (isScheduled) {
            LogDelegate.info("daemon_alive", "this id already scheduled");
            return;
        }

        ComponentName serviceName = new ComponentName(appCtx, AliveJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(16, serviceName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(intervalMillis);
            builder.setOverrideDeadline(2 * intervalMillis);
            // If the job reports failure, retries wait 30 s, growing linearly.
            builder.setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(intervalMillis);
        }
        builder.setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false);

        // A rejected JobInfo is swallowed, and its message is logged only in strict mode.
        try {
            scheduler.schedule(builder.build());
        } catch (IllegalArgumentException e) {
            if (AppContextHolder.isStrictMode()) {
                LogDelegate.debug("daemon_alive", e.getMessage());
            }
        }
    }
}
