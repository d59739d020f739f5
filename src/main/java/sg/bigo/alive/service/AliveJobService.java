package sg.bigo.alive.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.annotation.RequiresApi;

import sg.bigo.alive.keepalive.AliveJobScheduler;
import sg.bigo.common.ProcessUtils;
import sg.bigo.log.LogDelegate;

/**
 * 用于保活的JobService，需要API 21及以上
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class AliveJobService extends JobService {

    private ServiceConnection connection = new JobServiceConnection(this);
    /**
     * Records whether bindService succeeded, so that onDestroy unbinds only a binding that was
     * made.
     */
    private boolean bound = false;
    @Override
    public boolean onStartJob(JobParameters params) {
        LogDelegate.debug("daemon_alive", "AliveJobService----->onStartJob");

        Intent daemonIntent = new Intent(getApplication(), DaemonService.class);
        daemonIntent.putExtra("process_source", ProcessUtils.getProcessName());
        daemonIntent.setAction("action_jobscheduler");

        // From O the service is bound rather than started. JobServiceConnection then sends
        // "action_jobscheduler" to DaemonService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bound = bindService(daemonIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        } else {
            startService(daemonIntent);
        }

        /*
            Android 版本 大于或等于 7.0 的时候，再次设置定时任务
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the job is scheduled again on every run, so the next run gets queued.
            AliveJobScheduler.scheduleAliveJob(this);
        }

        // Returning false tells JobScheduler the work is finished when this method returns, so
        // jobFinished is never called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogDelegate.debug("daemon_alive", "AliveJobService----->onStopJob");

        // Returning false asks JobScheduler not to retry the job after it is stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bound) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                unbindService(connection);
                bound = false;
            }
        }
    }
}
