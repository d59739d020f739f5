/*
 * Shared state for one pre-download record. updateSpan splits the download into spans, each of
 * which holds a state, the progress gained and the time spent, starting a new span whenever the
 * reported state changes. encodeSpans closes the last span and writes all of them into one string.
 * The remaining public fields are filled in by the helper and read by subclasses when they build
 * report parameters.
 */
package com.eldatia.share.stat.playback;

import android.os.SystemClock;

import com.eldatia.share.filetransfer.TransferManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PreDownloadStatBase {
    private int currentProgress = 0;
    /**
     * A currentState of -1 means no span is open, which both updateSpan and encodeSpans check.
     */
    private int currentState = -1;
    private long fullProgressTime = -1;
    public Map<Integer, Integer> intExtras = new ConcurrentHashMap();
    public int isPreDownloadToPlay = 0;
    private int lastProgress = 0;
    public long lastEventTime = -1;
    private long spanStartTime = -1;
    private List<Span> spans = new LinkedList();
    public long stallTime = -1;
    public Map<String, String> stringExtras = new ConcurrentHashMap();
    public long timestamp;
    /**
     * When positive, this amount is subtracted from the first span with positive progress before
     * encoding.
     */
    public byte trimOffset = (byte) -1;
    public String url;
    public int downloadError = -1;
    public int timeRcvFirstPkgSdk = -1;
    public int timeRcvFirstPkg = -1;
    public int fileSize = -1;
    public int bufferPercent = -1;
    public int speed = -1;
    public long sdkTaskId = -1;
    public int reqLevel = -1;
    public int endCode = -1;
    public int fileTransferSdkVer = TransferManager.getInstance().getSdkVersion();
    public long fetchTokenErrorCode = -1;
    public int hardCode = -1;
    public int latTimeDownloadSpeed = -1;
    public int hitType = 0;
    public int maxDecodeFrameRateA = -1;
    public int maxDecodeFrameRateB = -1;
    public int maxDecodeFrameRateC = -1;
    public int maxDecodeFrameRateD = -1;
    public String spanSummary;
    public int linkdRtt;
    public Map<String, String> mapExtras = new ConcurrentHashMap();
    public int connectState;

    /**
     * One closed interval of a single download state, holding the progress gained during it and
     * its elapsed milliseconds.
     */
    private static final class Span {
        long durationMs;
        int progressDelta;
        int state;

        Span() {
        }
    }

    /**
     * A negative progress reuses the last known value. A span closes only when the state changes,
     * and its progressDelta runs up to the progress passed with that changing call. For example,
     * updateSpan(1,0) at 0 ms, then updateSpan(1,30) and updateSpan(2,40) at 1000 ms record the
     * span {1,40,1000}.
     */
    public final void updateSpan(int state, int progress) {
        if (progress < 0) {
            progress = this.lastProgress;
        }
        if (this.currentState == -1) {
            this.currentState = state;
            this.currentProgress = progress;
            this.spanStartTime = SystemClock.elapsedRealtime();
        } else if (this.currentState != state) {
            long curTime = SystemClock.elapsedRealtime();
            Span span = new Span();
            span.state = this.currentState;
            span.progressDelta = progress - this.currentProgress;
            span.durationMs = curTime - this.spanStartTime;
            this.spans.add(span);
            this.currentState = state;
            this.currentProgress = progress;
            this.spanStartTime = curTime;
        }
        // Every call at 100 or more moves fullProgressTime, and encodeSpans then ends the open
        // span there instead of at the current time.
        if (progress >= 100) {
            this.fullProgressTime = SystemClock.elapsedRealtime();
        }
        this.lastProgress = progress;
    }

    // Produces "count:state,progressDelta,durationMs;state,progressDelta,durationMs;..."
    protected final String encodeSpans() {
        // Closes the open span using lastProgress. Continuing the updateSpan example with
        // lastProgress 40 at 1500 ms, this adds {2,0,500} and yields "2:1,40,1000;2,0,500;".
        // Resetting currentState makes the next updateSpan open a fresh span.
        if (this.currentState != -1) {
            Span span = new Span();
            span.state = this.currentState;
            span.progressDelta = this.lastProgress - this.currentProgress;
            span.durationMs = (this.fullProgressTime > 0 ? this.fullProgressTime : SystemClock.elapsedRealtime()) - this.spanStartTime;
            this.spans.add(span);
            this.currentState = -1;
        }
        if (this.trimOffset > (byte) 0) {
            for (Span sp : this.spans) {
                if (sp.progressDelta > 0) {
                    sp.progressDelta -= this.trimOffset;
                    break;
                }
            }
        }
        String spans = new StringBuilder(String.valueOf(this.spans.size())).append(":").toString();
        for (Span sp2 : this.spans) {
            spans = new StringBuilder(String.valueOf(spans)).append(sp2.state).append(",").append(sp2.progressDelta).append(",").append(sp2.durationMs).append(";").toString();
        }
        this.spanSummary = spans;
        return this.spanSummary;
    }
}
