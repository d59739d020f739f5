package com.eldatia.share.transfer.publish;

import android.os.SystemClock;

import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.stat.metrics.ReportTimer;

import sg.bigo.log.Logger;

/**
 * Moves the mission from upload on to publish, and records upload metrics.
 */
final class UploadCallback implements UploadMission.UploadListener {
    final PublishManager manager;
    final ImagePublishMission mission;
    final Runnable nextStep;
    final long startTime;

    UploadCallback(PublishManager publishManager, ImagePublishMission imagePublishMission, Runnable runnable, long j) {
        this.manager = publishManager;
        this.mission = imagePublishMission;
        this.nextStep = runnable;
        this.startTime = j;
    }

    @Override
    public final void onSuccess(String str, int i, int i2, String str2, String str3, int i3) {
        Logger.info("PublishManager", String.format("url:%s, thumbJpgUrl:%s, thumbWhiteBorderUrl:%s", new Object[]{str, str2, str3}));
        // The publish step runs only after both thumbnail urls are stored, because it sends them.
        this.mission.thumbJpgUrl = str2;
        this.mission.thumbWhiteBorderUrl = str3;
        this.nextStep.run();
        ReportTimer.getInstance().setUploadSize((long) i);
        ReportTimer.getInstance().setUploadSpeed(i3);
        ReportTimer.getInstance().recordEvent(i2);
        ReportTimer.getInstance().endUpload();
        ProtoStatisticLet.reportMarkReqSucceed(240, (int) (SystemClock.elapsedRealtime() - this.startTime));
    }

    @Override
    public final void onFail(int i, String str, int i2) {
        Logger.warn("PublishManager", "onUploadFail v " + i + " " + str);
        // An upload failure is reported as -3, with the transfer code as the internal reason.
        this.manager.onMissionFailed(this.mission, -3, i);
        ReportTimer.getInstance().recordEvent(i2);
        ProtoStatisticLet.reportMarkReqFailed(240);
    }

    @Override
    public final void onProgress(int i, int i2) {
        Logger.info("PublishManager", "onProgress " + i);
        // Upload progress is capped at 99%, so 100 becomes 99 and full progress is left for
        // publishing.
        this.manager.onMissionProgress(this.mission, (int) (((float) i) * 0.99f));
        ReportTimer.getInstance().recordEvent(i2);
    }

    @Override
    public final void onTaskId(long j) {
        Logger.info("PublishManager", "onGetTaskId " + j);
        this.mission.taskId = j;
        ReportTimer.getInstance().setTaskId(j);
    }

    @Override
    public final void onSwitchPolicy(int i) {
        Logger.info("PublishManager", "onSwitchPolicy " + i);
        ReportTimer.getInstance().recordEvent(i);
    }
}
