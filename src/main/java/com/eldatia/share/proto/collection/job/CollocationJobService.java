/*
 * A JobService whose start only calls CollocationManager.refresh. Returning false reports the job
 * as finished, since refresh just hands the work to other threads.
 */
package com.eldatia.share.proto.collection.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.eldatia.share.proto.collection.CollocationManager;

/**
 * JobService exists from API 21 onward.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class CollocationJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        CollocationManager.getInstance().refresh();
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // false asks the system not to reschedule the job.
        return false;
    }
}
