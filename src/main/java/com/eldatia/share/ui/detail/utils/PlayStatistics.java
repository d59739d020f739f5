/*
 * Collects timing and download metrics for one video play in a shared singleton and formats them
 * as a multi-line debug report. reset starts a session by clearing the fields and stamping the
 * click time. The mark methods then record the first play call, the first download callback and
 * the first playback start, each as a cost measured from that click. The setters fill in stream,
 * size, speed and error data. Call reset before the marks, because each cost subtracts clickTime
 * and each mark records only once per session.
 */
package com.eldatia.share.ui.detail.utils;

import android.os.SystemClock;
import android.util.Pair;

import com.eldatia.share.utils.prefs.PrefsHolder;

public final class PlayStatistics {
    /**
     * Single shared instance held in a public, non-final field; every caller writes into the same
     * session.
     */
    public static PlayStatistics instance = new PlayStatistics();
    private int avgSpeed;
    private int bitrate;
    private long clickTime;
    private long clickToPlayCost;
    private int currentSpeed;
    private long downloadCallbackTime;
    private long downloadFirstCost;
    private int downloadMode;
    /**
     * In toString, 0 prints as AUTO, 1 as TCP and any other value as UDP, both for this field and
     * for downloadMode.
     */
    private int downloadModeSetting;
    private int downloadType;
    private int duration;
    private int errorCode;
    private int fileTransferVersion;
    private int firstPacketTime;
    private int fps;
    private int height;
    private boolean isLocal;
    private long playCallTime;
    private long playStartCost;
    private long playStartTime;
    private int progress;
    private int reqLevel;
    private long sdkCost;
    private long signalCost;
    private String tag;
    private boolean usingToken = false;
    private int videoSize;
    private int width;

    /**
     * Zero is the not-yet-marked value for the three time stamps, so clearing them re-arms the
     * mark methods.
     */
    public final void reset() {
        this.clickTime = 0;
        this.playCallTime = 0;
        this.downloadCallbackTime = 0;
        this.playStartTime = 0;
        this.clickToPlayCost = 0;
        this.downloadFirstCost = 0;
        this.playStartCost = 0;
        // downloadType and reqLevel reset to -1, not 0.
        this.downloadType = -1;
        this.isLocal = false;
        this.videoSize = 0;
        this.progress = 0;
        this.currentSpeed = 0;
        this.avgSpeed = 0;
        this.downloadMode = 0;
        this.signalCost = 0;
        this.sdkCost = 0;
        this.errorCode = 0;
        this.reqLevel = -1;
        this.downloadModeSetting = 0;
        this.usingToken = false;
        this.bitrate = 0;
        this.fps = 0;
        this.duration = 0;
        this.firstPacketTime = 0;
        this.tag = "";
        this.height = 0;
        this.width = 0;
        // The click time is stamped last, after all clearing. SystemClock.elapsedRealtime is
        // monotonic, so the costs are unaffected by wall-clock changes.
        this.clickTime = SystemClock.elapsedRealtime();
        // The configured download mode is captured once, at session start.
        this.downloadModeSetting = PrefsHolder.appStatusPrefs.dbVideoDlMode.get();
    }

    public final void markPlayCalled() {
        // Only the first call in a session counts; later calls keep the original stamp.
        if (this.playCallTime == 0) {
            this.playCallTime = SystemClock.elapsedRealtime();
            // Example: a click at 1000 ms and a play call at 1250 ms give a clickToPlayCost of
            // 250.
            this.clickToPlayCost = this.playCallTime - this.clickTime;
        }
    }

    public final void setStreamInfo(int bitrate, int fps, int duration) {
        this.bitrate = bitrate;
        this.fps = fps;
        this.duration = duration;
    }

    public final void setResolution(Pair<Integer, Integer> res) {
        // The pair is read as width first, height second; a null element throws
        // NullPointerException on unboxing.
        this.width = res.first.intValue();
        this.height = res.second.intValue();
    }

    public final void setLocalVideoSize(int videoSize) {
        // Marks the session as local, which drops the download section from toString.
        this.isLocal = true;
        this.videoSize = videoSize;
    }

    public final void setUsingToken(boolean usingToken) {
        this.usingToken = usingToken;
    }

    public final void markDownloadCallback() {
        if (this.downloadCallbackTime == 0) {
            this.downloadCallbackTime = SystemClock.elapsedRealtime();
            this.downloadFirstCost = this.downloadCallbackTime - this.clickTime;
        }
    }

    public final void setProgress(int progress, int size, int speed) {
        this.progress = progress;
        this.videoSize = size;
        this.currentSpeed = speed;
        // Progress is capped at 100; negative values pass through unchanged.
        if (this.progress > 100) {
            this.progress = 100;
        }
    }

    public final void setDownloadStats(int size, int sdkCost, int avgSpeed) {
        this.videoSize = size;
        this.sdkCost = (long) sdkCost;
        this.avgSpeed = avgSpeed;
        // currentSpeed is zeroed, and toString shows avgSpeed whenever it is non-zero.
        this.currentSpeed = 0;
        // signalCost is the time elapsed since the click minus the SDK time, set to 0 when it
        // falls below 20 ms. Example: 900 ms since the click with sdkCost 600 gives 300, while
        // sdkCost 890 leaves 10, which becomes 0.
        this.signalCost = SystemClock.elapsedRealtime() - this.clickTime;
        this.signalCost -= this.sdkCost;
        this.signalCost = this.signalCost < 20 ? 0 : this.signalCost;
    }

    public final void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void markPlayStarted() {
        // As with the other marks, only the first start in a session is stamped.
        if (this.playStartTime == 0) {
            this.playStartTime = SystemClock.elapsedRealtime();
            this.playStartCost = this.playStartTime - this.clickTime;
        }
    }

    public final void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public final void setReqLevel(int reqLevel) {
        this.reqLevel = reqLevel;
    }

    public final void setFileTransferVersion(int version) {
        this.fileTransferVersion = version;
    }

    public final void setFirstPacketTime(int firstPacketTime) {
        this.firstPacketTime = firstPacketTime;
    }

    @Override
    public final String toString() {
        // The general lines are always printed; the download lines are added only for non-local
        // plays.
        StringBuilder sb = new StringBuilder();
        sb.append("是否本地视频:").append(this.isLocal ? "YES" : "NO").append(" ");
        sb.append("(边下边播)").append("\n");
        // Size is shown in KB using integer division, so sizes under 1024 bytes show as 0.
        sb.append("视频大小:").append(this.videoSize / 1024).append("KB").append("\n");
        sb.append("点击视频到调用播放接口耗时:").append(this.clickToPlayCost).append("ms").append("\n");
        sb.append("点击视频到视频开始播放耗时:").append(this.playStartCost).append("ms").append("\n");
        sb.append("码率:").append(this.bitrate).append("Kbps").append("  ");
        sb.append("帧率:").append(this.fps).append("fps").append("  ");
        sb.append("时长:").append(this.duration).append("s").append("\n");
        sb.append("分辨率:").append(this.width).append("*").append(this.height).append("\n");
        sb.append("标签:").append(this.tag).append("\n");
        sb.append("\n");
        if (!this.isLocal) {
            sb.append("点击视频到视频下载第一次回调耗时:").append(this.downloadFirstCost).append("ms").append("\n");
            sb.append("设置的下载模式:").append(this.downloadModeSetting == 0 ? "AUTO" : this.downloadModeSetting == 1 ? "TCP" : "UDP").append("  ");
            sb.append("当前的下载模式:").append(this.downloadMode == 0 ? "AUTO" : this.downloadMode == 1 ? "TCP" : "UDP").append("\n");
            sb.append("下载复用Token:").append(this.usingToken ? "YES" : "NO").append("\n");
            sb.append("视频下载reqLevel:").append(this.reqLevel).append("\n");
            // Shows the average speed once setDownloadStats has set it, and the last progress
            // speed before that.
            if (this.avgSpeed == 0) {
                sb.append("当前下载速度:").append(this.currentSpeed).append("KB/s").append("    ");
            } else {
                sb.append("平均下载速度:").append(this.avgSpeed).append("KB/s").append("    ");
            }
            sb.append("进度:").append(this.progress).append("%").append("\n");
            sb.append("获取首包的时间:").append(this.firstPacketTime).append("ms").append("\n");
            // The download timing lines appear only after an SDK cost is recorded; the total is
            // sdkCost plus signalCost.
            if (this.sdkCost > 0) {
                sb.append("下载总耗时:").append(this.sdkCost + this.signalCost).append("ms").append("\n");
                sb.append("下载SDK耗时:").append(this.sdkCost).append("ms").append("  ");
                sb.append("下载信令耗时:").append(this.signalCost).append("ms").append("\n");
            }
            if (this.errorCode != 0) {
                sb.append("下载错误码:").append(this.errorCode).append("\n");
            }
            sb.append("FileTransfer版本:").append(this.fileTransferVersion);
        }
        return sb.toString();
    }
}
