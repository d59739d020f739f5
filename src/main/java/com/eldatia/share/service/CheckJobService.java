/*
 * Scheduled job that only records its name as the channel through YYGlobals and finishes at once.
 */
package com.eldatia.share.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.eldatia.share.proto.YYGlobals;

import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class CheckJobService extends JobService {

    private static final String TAG = CheckJobService.class.getSimpleName();


    /**
     * Five minutes, that is 300000 ms.
     */
    public static final long INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);


    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        YYGlobals.setChannel("CheckJobService");
        // False reports the work already done, so no jobFinished call is needed.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
