/*
 * Background startup unit, priority 0, that registers periodic JobScheduler jobs on API 21 and up.
 * The UI process schedules job 1 for CollocationJobService, needing any network and charging. The
 * service process schedules job 16 for CheckJobService, needing only a network. Each path first
 * scans pending jobs and returns if its id is already there, so a restart does not replace the
 * existing job.
 */
package com.eldatia.share.application.unit;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.proto.collection.job.CollocationJobService;
import com.eldatia.share.service.CheckJobService;

import java.util.Iterator;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class JobScheduleUnit extends AppUnit {

    public JobScheduleUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:JobScheduleUnit";
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * The lint suppression covers the JobScheduler calls; the SDK check below keeps them off older
     * releases.
     */
    @SuppressLint("NewApi")
    @Override
    public final void onInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = ((JobScheduler) app.application.getSystemService(Context.JOB_SCHEDULER_SERVICE));
            if (scheduler != null) {
                // Jobs outlive the process, so a job 1 scheduled by an earlier launch is found
                // here and left alone.
                List<JobInfo> jobInfos = scheduler.getAllPendingJobs();
                if (!CollectionUtils.isCollectionEmpty(jobInfos)) {
                    Iterator<JobInfo> iterator = jobInfos.iterator();
                    while (iterator.hasNext()) {
                        if (1 == iterator.next().getId()) {
                            return;
                        }
                    }
                }
                ComponentName componentName = new ComponentName(AppContextHolder.getContext(), CollocationJobService.class);
                JobInfo.Builder collocationJobInfo = new JobInfo.Builder(1, componentName);
                // Repeats every CollocationManager.RETRY_INTERVAL_MILLIS, only while charging;
                // device idle is not required.
                collocationJobInfo.setPeriodic(CollocationManager.RETRY_INTERVAL_MILLIS)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(true)
                        .setRequiresDeviceIdle(false);
                scheduler.schedule(collocationJobInfo.build());
            }
        }
    }

    @Override
    public final void onRegisterListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = ((JobScheduler) app.application.getSystemService(Context.JOB_SCHEDULER_SERVICE));
            if (scheduler != null) {
                List<JobInfo> jobInfos = scheduler.getAllPendingJobs();
                if (!CollectionUtils.isCollectionEmpty(jobInfos)) {
                    Iterator<JobInfo> iterator = jobInfos.iterator();
                    while (iterator.hasNext()) {
                        if (16 == iterator.next().getId()) {
                            return;
                        }
                    }
                }
                ComponentName componentName = new ComponentName(app.application, CheckJobService.class);
                JobInfo.Builder checkJobInfo = new JobInfo.Builder(16, componentName);
                // Unlike job 1, this job runs without charging, every
                // CheckJobService.INTERVAL_MILLIS.
                checkJobInfo.setPeriodic(CheckJobService.INTERVAL_MILLIS)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false);
                // schedule rejects an invalid job with IllegalArgumentException; here the error is
                // dropped and startup continues without the job.
                try {
                    scheduler.schedule(checkJobInfo.build());
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }
}
