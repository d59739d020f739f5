/*
 * Receives task events from the file transfer layer for the controller's active download and turns
 * them into controller state changes, listener calls and statistics. The success, progress and
 * failure callbacks first compare the task id with lastTaskId, the task that was running at the
 * last stop, and skip matching events; otherwise they adopt the id as currentTaskId. Success sets
 * state 2 and tries startOnline. Failure sets state 3. Progress stores the percent and calls
 * notifyProgress. Apart from two empty ones, the other callbacks forward diagnostic values to the
 * per-play statistics keyed by the controller's playId.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.SystemClock;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.filetransfer.TransferRequests;
import com.eldatia.share.transfer.util.FileTransferCallbackAdapter;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.stat.traffic.TrafficStatManager;
import com.eldatia.share.ui.detail.utils.PlayStatistics;

final class DownloadTaskListener extends FileTransferCallbackAdapter {
    final PlayerController controller;

    @Override
    public final void onSuccess(long taskID, int sendedFileSize,
                        int alreayHaveDataUseTime, int averageSpeed, String urlCodeInfo) {
        // The stale check here also needs a positive id. A success for id 0 or below is handled
        // even when it equals lastTaskId, whereas progress and failure skip any match.
        if (taskID == this.controller.lastTaskId && taskID > 0L) {
            sg.bigo.log.LogDelegate.debug("Player_X", "onSuccess taskId from last task " + taskID);
        } else {
            this.controller.currentTaskId = taskID;
            // State 2 marks the download as done. startOnline then plays only if start() left a
            // pending online start and canPlayOnline is already set.
            this.controller.state = 2;
            this.controller.startOnline();
            if (this.controller.listener != null) {
                this.controller.listener.onDownloadSuccess();
            }

            // Time counts from getStartTime, the moment the download or pre-download began.
            // Example: 5000 ms total with alreayHaveDataUseTime 1200 gives reqTime=3800ms. The KB
            // size uses integer division, so 2,048,500 bytes logs as 2000KB.
            long totalTime = SystemClock.elapsedRealtime() - this.controller.getStartTime();
            String summary = "FileSize=" + sendedFileSize / 1024 + "KB, useTimeTotal=" + totalTime + "ms, reqTime=" + (totalTime - alreayHaveDataUseTime) + "ms, avgSpeed=" + averageSpeed + "KB/s";
            sg.bigo.log.Logger.debug("Player_X", "download onSuccess " + summary);
            PlayStatistics.instance.setDownloadStats(sendedFileSize, alreayHaveDataUseTime, averageSpeed);
            PlayStatistics statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setDownloadMode(TransferManager.getDownloadMode(true));
            statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setReqLevel(TransferManager.getReqLevel());
            VideoPlayerStatHelper.getInstance().markDownloadFinished(this.controller.playId, alreayHaveDataUseTime, averageSpeed);
            VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
            int playId = this.controller.playId;
            TransferManager.getInstance();
            // Progress 100 is recorded for the task when it succeeds.
            statHelper.markProgress(taskID, playId, TransferManager.getDownloadMode(true), 100);
        }

    }

    @Override
    public final void onProgress(long taskID, int progress,
                        int sendedFileSize, int averageSpeed) {
        // Traffic is recorded for every task before the stale check, including the last play's
        // task. Bytes so far are size times percent over 100, e.g. 2,000,000 * 40 / 100 = 800,000.
        TrafficStatManager.getStrategy((byte) 1).markVideoProgress(taskID, sendedFileSize * progress / 100, progress);
        if (taskID == this.controller.lastTaskId) {
            sg.bigo.log.Logger.debug("Player_", "onProcess taskId from last task " + taskID);
        } else {
            this.controller.currentTaskId = taskID;
            PlayStatistics.instance.markDownloadCallback();
            // The raw percent is stored. notifyProgress clamps it to 0..100 and holds it at 99
            // unless the play comes from the cache.
            this.controller.progress = progress;
            this.controller.notifyProgress();
            PlayStatistics.instance.setProgress(progress, sendedFileSize, averageSpeed);
            PlayStatistics statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setDownloadMode(TransferManager.getDownloadMode(true));
            statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setReqLevel(TransferManager.getReqLevel());
            VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
            int playId = this.controller.playId;
            TransferManager.getInstance();
            statHelper.setDownloadProgress(playId, progress, sendedFileSize, averageSpeed, TransferManager.getReqLevel());
            statHelper = VideoPlayerStatHelper.getInstance();
            playId = this.controller.playId;
            TransferManager.getInstance();
            statHelper.markProgress(taskID, playId, TransferManager.getDownloadMode(true), progress);
        }
    }

    @Override
    public final void onFinished(String key, String value) {
        // Key/value pairs from the transfer layer are stored unchanged as named stat fields of the
        // current play.
        VideoPlayerStatHelper.getInstance().setStatField(this.controller.playId, key, value);
    }

    @Override
    public final void onReportStat(int key, String value) {
        VideoPlayerStatHelper.getInstance().markDownloadCommonStat(this.controller.playId, key, value);
    }

    @Override
    public final void setMode(int mode) {
    }

    @Override
    public final void onNotifyStatus(int errorCode, int ip, int ip2) {
        // The proxy IPs arrive as signed ints; masking with 0xffffffffL logs them unsigned, so -1
        // prints as 4294967295.
        sg.bigo.log.LogDelegate.debug("Player_", "onNotifyStatus: errorCode=" + errorCode + ", proxyIp=" + (ip & 0xffffffffL) + ", proxyIp2=" + (ip2 & 0xffffffffL));
        VideoPlayerStatHelper.getInstance().markQualityFlags(this.controller.playId, errorCode, ip, ip2);
    }

    @Override
    public final void onGetFirstData(int useTime, int minorVer) {
        sg.bigo.log.Logger.debug("Player_X", "onGetFirstData useTime=" + useTime);
        // The first-data time goes both into the play type of the per-play stats and into the
        // first-packet time.
        VideoPlayerStatHelper.getInstance().setPlayType(this.controller.playId, useTime);
        PlayStatistics.instance.setFirstPacketTime(useTime);

    }

    @Override
    public final void onStatistic(int plType, int hardcode, int lastTimeDownloadSpeed, int maxA, int maxB, int maxC, int maxD, long urlCodeInfo) {
        sg.bigo.log.LogDelegate.debug("Player_", "onStatistic: reqLevel=" + plType + ", hardCode=" + hardcode + ", lastTimeDownloadSpeed=" + lastTimeDownloadSpeed + ", maxA=" + maxA + ", maxB=" + maxB + ", maxC=" + maxC + ", maxD=" + maxD + ", urlCodeInfo=" + urlCodeInfo);
        // Every value except plType is forwarded; plType is only logged.
        VideoPlayerStatHelper.getInstance().setPlayParams(this.controller.playId, hardcode, lastTimeDownloadSpeed, maxA, maxB, maxC, maxD, urlCodeInfo) ;
    }

    @Override
    public final void onSwitchProxy() {
    }

    @Override
    public final void onSwitchPolicy() {
        sg.bigo.log.LogDelegate.debug("Player_", "onSwitchPolicy");
        VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
        int playId = this.controller.playId;
        TransferManager.getInstance();
        // A policy switch is recorded as a progress entry with task id -1 and progress -1, tied to
        // no task.
        statHelper.markProgress(-1L, playId, TransferManager.getDownloadMode(true), -1);
    }


    @Override
    public final void seekTo(long offset) {
        // Seek offsets reported by the transfer layer are stored against the current play.
        VideoPlayerStatHelper.getInstance().setPlayOffset(this.controller.playId, offset);
    }

    @Override
    public final void onFailed(long taskID, int errno) {
        if (taskID == this.controller.lastTaskId) {
            sg.bigo.log.LogDelegate.info("Player_", "onFailed taskId from last task " + taskID);
        } else {
            this.controller.currentTaskId = taskID;
            sg.bigo.log.Logger.error("Player_X", "download failed " + taskID + ", " + errno);
            // State 3 is the only state from which resumeDownload restarts the download.
            this.controller.state = 3;
            if (this.controller.listener != null) {
                this.controller.listener.onDownloadFailed(errno);
            }

            PlayStatistics.instance.setErrorCode(errno);
            PlayStatistics statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setDownloadMode(TransferManager.getDownloadMode(true));
            statistics = PlayStatistics.instance;
            TransferManager.getInstance();
            statistics.setReqLevel(TransferManager.getReqLevel());
            VideoPlayerStatHelper.getInstance().markNetworkState(this.controller.playId, errno);
            VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
            int playId = this.controller.playId;
            TransferManager.getInstance();
            statHelper.markProgress(taskID, playId, TransferManager.getDownloadMode(true), -1);
            // The errno is also sent on through TransferRequests.sendTokenParams.
            TransferRequests.sendTokenParams(21, 11, errno);
        }

    }

    DownloadTaskListener(PlayerController controller) {
        this.controller = controller;
    }
}
