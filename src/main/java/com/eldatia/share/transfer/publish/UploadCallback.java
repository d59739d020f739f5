/*
 * Bridges upload events for an ImagePublishMission to PublishManager and ReportTimer. On success
 * it stores the two thumbnail urls on the mission, runs the next step, then records size, speed,
 * policy and upload time. On failure it fails the mission with reason -3 and the upload code, and
 * progress is scaled just below 100 percent.
 */
package com.eldatia.share.transfer.publish;

import android.os.SystemClock;

import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.stat.metrics.ReportTimer;

import sg.bigo.log.Logger;

final class UploadCallback implements UploadMission.UploadListener {
    final PublishManager manager;
    final ImagePublishMission mission;
    final Runnable nextStep;
    final long startTime;

    UploadCallback(PublishManager publishManager, ImagePublishMission imagePublishMission, Runnable runnable, long startTime) {
        this.manager = publishManager;
        this.mission = imagePublishMission;
        this.nextStep = runnable;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(String url, int size, int policy, String thumbJpgUrl, String thumbWhiteBorderUrl, int speed) {
        Logger.info("PublishManager", String.format("url:%s, thumbJpgUrl:%s, thumbWhiteBorderUrl:%s", new Object[]{url, thumbJpgUrl, thumbWhiteBorderUrl}));
        // The urls must be stored before nextStep runs, since the post step reads them from the
        // mission.
        this.mission.thumbJpgUrl = thumbJpgUrl;
        this.mission.thumbWhiteBorderUrl = thumbWhiteBorderUrl;
        this.nextStep.run();
        ReportTimer.getInstance().setUploadSize((long) size);
        ReportTimer.getInstance().setUploadSpeed(speed);
        ReportTimer.getInstance().recordEvent(policy);
        ReportTimer.getInstance().endUpload();
        ProtoStatisticLet.reportMarkReqSucceed(240, (int) (SystemClock.elapsedRealtime() - this.startTime));
    }

    @Override
    public final void onFail(int code, String msg, int policy) {
        Logger.warn("PublishManager", "onUploadFail v " + code + " " + msg);
        // The upload error code becomes the internal reason; for example, no network (code 11)
        // gives (-3, 11).
        this.manager.onMissionFailed(this.mission, -3, code);
        ReportTimer.getInstance().recordEvent(policy);
        ProtoStatisticLet.reportMarkReqFailed(240);
    }

    @Override
    public final void onProgress(int progress, int policy) {
        Logger.info("PublishManager", "onProgress " + progress);
        // Scaling by 0.99 keeps upload progress below completion: 100 becomes 99, and 50 becomes
        // 49 after truncation.
        this.manager.onMissionProgress(this.mission, (int) (((float) progress) * 0.99f));
        ReportTimer.getInstance().recordEvent(policy);
    }

    @Override
    public final void onTaskId(long taskId) {
        Logger.info("PublishManager", "onGetTaskId " + taskId);
        // The task id is stored on the mission, and doPublishImage later sends it with the post.
        this.mission.taskId = taskId;
        ReportTimer.getInstance().setTaskId(taskId);
    }

    @Override
    public final void onSwitchPolicy(int policy) {
        Logger.info("PublishManager", "onSwitchPolicy " + policy);
        ReportTimer.getInstance().recordEvent(policy);
    }
}
