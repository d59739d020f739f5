/*
 * Collects the statistics of one video playback session and flattens them into a string map for
 * reporting. Callers set the public fields, most of which default to -1 or 0 until measured, and
 * add free-form pairs through putExtraParam. They then call toReportMap, which writes fixed keys,
 * fields inherited from PreDownloadStatBase, the extras maps and a derived block type. The static
 * helper putProxyIp packs the inherited intExtras into one JSON string for that map.
 */
package com.eldatia.share.stat.playback;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStat extends PreDownloadStatBase {
    /**
     * Static, so one value is shared by every instance, and each report copies its current value
     * into first_entrance.
     */
    public static byte firstEntrance = 0;
    public int bitRate = -1;
    public int duration = -1;
    public byte fromlist = -1;
    public byte reservedFlagFirst = 0;
    public byte reservedFlagSecond = 0;
    /**
     * Starts at 1, while most other counters here start at -1 or 0.
     */
    public int playTimes = 1;
    public byte reservedFlagThird = 2;
    public byte reservedFlagFourth = 0;
    public byte reservedFlagFifth = 0;
    public byte reservedFlagSixth = 0;
    public int timeStartShow = -1;
    public int timeStartPlay = -1;
    public byte loadWatchSwitch;
    public byte loadWatchSupport = -1;
    public byte preDownPercent = -1;
    public byte policyJitter;
    public byte resLevel;
    public int timePrepare = -1;
    public int timeStartPlayReal = -1;
    public int stuckTime = -1;
    public int playErrorBits = -1;
    public int timeWatch = -1;
    public int timeTotal = -1;
    public int entrance = -1;
    public int exit = -1;
    public int exitState = -1;
    public byte clickLike = 0;
    public byte clickDoubleLike = 0;
    public byte clickReservedFirst = 0;
    public byte clickReservedSecond = 0;
    public byte clickReservedThird = 0;
    public byte clickShare = 0;
    public byte clickReservedFourth = 0;
    public byte clickReservedFifth = 0;
    public byte clickFlag = 0;
    public byte clickDirectShare = 0;
    public byte commentLike = 0;
    public byte clickReservedSixth = 0;
    public byte clickPoster = 0;
    public byte clickReservedSeventh = 0;
    public byte clickReservedEighth = 0;
    public byte clickReservedNinth = 0;
    public byte clickReservedTenth = 0;
    public byte clickReservedEleventh = 0;
    public byte clickShareType = 0;
    public byte clickSave = 0;

    // The session's timing marks (elapsedRealtime ms, -1 or 0 until set) and the costs derived
    // from them, written by VideoPlayerStatHelper.
    public byte statType;
    public int playType;
    public long clickTime = -1L;
    public long firstClickTime = -1L;
    public int clickDelay = -1;
    public int clickCount;
    public long sessionStartTime;
    public long playStartTime;
    public long lastResumeTime;
    public long startPlayTime = -1L;
    public int playStartDelay = -1;
    public int firstFrameWait = -1;
    public int mediaStartCost = -1;
    public long prepareStartTime = -1L;
    public int onPreparedCost = -1;
    public long bufferStartTime = -1L;
    public int firstBufferTime = -1;
    public long stallStartTime = -1L;
    public int stallCost = -1;
    public long progressTs;
    public long playOffset;
    public String activityName;
    public String activityExtra;
    // Figures of the finished stream and the network during it.
    public int frames = -1;
    public int avgBitrate = -1;
    public byte percent = -1;
    public short shortV;
    public int streamK;
    public int streamL;
    public int downloadSize = -1;
    public int speedBits = -1;
    public int netStatus = -1;
    public int connState = -1;
    public int regState = -1;
    public int paramJ;
    public int paramK;
    public int paramL;
    public int paramM;
    public int paramN;
    public int paramO;
    public long paramP;
    public byte statFlag;
    // Flags set to 1 when the event happened in the session.
    public byte playEnded;
    public byte cached;
    public byte hasBuffer;
    public byte clickReservedK;
    public byte clickReservedL;
    public byte clickReservedM;
    public byte clickReservedO;
    public byte clickReservedP;
    public byte clickReservedT;
    public byte clickReservedV;
    public byte clickReservedW;
    public byte clickReservedX;
    public byte clickReservedY;
    public byte clickReservedBJ;
    public byte clickReservedBK;
    public byte clickReservedBL;
    public int timeDown = -1;
    public int currentMs = -1;
    public int totalMs = -1;

    /**
     * The play position and the video's length at the last progress report, in ms.
     */
    public final void setProgress(int currentMs, int totalMs) {
        this.currentMs = currentMs;
        this.totalMs = totalMs;
    }
    public long createTime = 0L;
    /**
     * Defaults to an immutable empty list, so calling add on the default throws
     * UnsupportedOperationException; assign a new list instead.
     */
    public List<Long> tagIds = Collections.emptyList();
    public String reservedStringFirst;
    public long reservedLongFirst;
    public long reservedLongSecond = -1L;
    public long reservedLongThird;
    public long reservedLongFourth;
    public long onCreateStartTime = -1L;
    public long onCreateEndTime = -1L;
    public int canPlayDLSize;
    public int playProgress;
    public String playSizeArr = "";
    public String downloadSizeArr = "";
    public String effectSizeArr = "";
    public String playTsErrDetailArr = "";
    public String reservedStringSecond;
    public int firstStuckTime;
    public int maxDLPlayPosDiff;
    public long onResumeStartTime = -1L;
    public long onResumeEndTime = -1L;
    public byte followStatus = -1;
    public int uiRenderTimeBeforPlay = -1;
    public int firstRenderTimeSdk = -1;
    public int minDLPlayerBuffer = -1;
    public byte clickFollow = 0;
    public byte reservedByteFirst;
    public int withPushUrl = -1;
    public int pushMsgType = -1;
    public byte reservedByteSecond = -1;
    public int startUnPlayErrCodeBits = -1;
    public int clientIp;
    public long postId;
    public long seqId;
    public int startCallDownloadTime = -1;
    /**
     * PlayStatCounters has a private constructor, so the only instance that can be assigned here
     * is PlayStatCounters.INSTANCE, shared by all sessions.
     */
    public PlayStatCounters counters;
    /**
     * One map per instance, filled by putExtraParam and copied into the report after stringExtras
     * and mapExtras.
     */
    public Map<String, String> extraParams = new HashMap<>();
    public int surfaceAvailableTime;
    public int firstFrameDecodeCPLTime;
    public int firstFrameOutputTime;
    public int firstDecodeTime;
    public int downloadSpeedExp;
    public int prepareTime;
    public int cbPrepareTime;
    public int cbStartPlayTime;
    public int cbPauseTime;
    public int prefetchTime;
    public short stuckCnt = -1;
    public int handleStartPlayTime;
    public int openMp4Time;
    public int pushVFToJitterTime;
    public int canPlayWaitTime;
    public int canPlayRemainDLTime;
    public byte canPlayCoefFinal;
    public byte canPlayCoef1;
    public short canPlayCoef2;
    public short canPlayCoef3;
    public byte mqFull;
    public short skipFrameStatForDecodeLag;
    public short displayLagForDecodeLag;
    public byte ioPolicy = -1;
    public String stuckTsArr;
    public String dlDiffTrace;
    public byte reservedByteThird;
    public byte reservedByteFourth;
    public byte reservedByteFifth;
    public long reservedLongFifth = -1L;

    /**
     * Builds a new map on each call, so it can be called again after fields change; values pass
     * through String.valueOf, so unset -1 defaults appear as "-1".
     */
    public final Map<String, String> toReportMap() {
        // The 116 only sizes the HashMap's initial table; if more keys arrive, the map grows, so
        // the count need not match exactly.
        int size = 116 + this.stringExtras.size() + this.mapExtras.size();
        Map<String, String> map = new HashMap<>(size);
        map.put("url", String.valueOf(this.url));
        map.put("hitType", String.valueOf(this.hitType));
        map.put("postId", String.valueOf(this.postId));
        map.put("bitRate", String.valueOf(this.bitRate));
        map.put("fileSize", String.valueOf(this.fileSize));
        map.put("duration", String.valueOf(this.duration));
        map.put("fromlist", String.valueOf(this.fromlist));
        map.put("playTimes", String.valueOf(this.playTimes));
        // clientIp is reported as an unsigned 32-bit value
        map.put("clientIp", "" + (4294967295L & this.clientIp));
        map.put("connectState", String.valueOf(this.connectState));
        map.put("linkdRtt", String.valueOf(this.linkdRtt));
        map.put("speed", String.valueOf(this.speed));
        // The policyDown value comes from the inherited encodeSpans, not from a field of this
        // class.
        map.put(
                "policyDown",
                encodeSpans()
        );
        map.put("timeDown", String.valueOf(this.timeDown));
        map.put("sdkTaskId", String.valueOf(this.sdkTaskId));
        map.put("fileTransferSdkVer", String.valueOf(this.fileTransferSdkVer));
        map.put("timeRcvFirstPkg", String.valueOf(this.timeRcvFirstPkg));
        map.put("timeRcvFirstPkgSdk", String.valueOf(this.timeRcvFirstPkgSdk));
        map.put("reqLevel", String.valueOf(this.reqLevel));
        map.put("hardCode", String.valueOf(this.hardCode));
        map.put("latTimeDownloadSpeed", String.valueOf(this.latTimeDownloadSpeed));
        map.put("maxDecodeFrameRateA", String.valueOf(this.maxDecodeFrameRateA));
        map.put("maxDecodeFrameRateB", String.valueOf(this.maxDecodeFrameRateB));
        map.put("maxDecodeFrameRateC", String.valueOf(this.maxDecodeFrameRateC));
        map.put("maxDecodeFrameRateD", String.valueOf(this.maxDecodeFrameRateD));
        // Some keys differ from the field they carry: urlCodeInfo holds timestamp, and
        // downloadOnStartTime below holds stallTime.
        map.put("urlCodeInfo", String.valueOf(this.timestamp));
        map.put("timeStartShow", String.valueOf(this.timeStartShow));
        map.put("timeStartPlay", String.valueOf(this.timeStartPlay));
        map.put("loadWatchSwitch", String.valueOf(this.loadWatchSwitch));
        map.put("loadWatchSupport", String.valueOf(this.loadWatchSupport));
        map.put("preDownPercent", String.valueOf(this.preDownPercent));
        map.put("policyJitter", String.valueOf(this.policyJitter));
        map.put("resLevel", String.valueOf(this.resLevel));
        map.put("timePrepare", String.valueOf(this.timePrepare));
        map.put("skipFrameStatForDecodeLag", String.valueOf(this.skipFrameStatForDecodeLag));
        map.put("displayLagForDecodeLag", String.valueOf(this.displayLagForDecodeLag));
        map.put("mqFull", String.valueOf(this.mqFull));

        map.put("timeStartPlayReal", String.valueOf(this.timeStartPlayReal));
        map.put("prepareTime", String.valueOf(this.prepareTime));
        map.put("handleStartPlayTime", String.valueOf(this.handleStartPlayTime));
        map.put("cbPrepareTime", String.valueOf(this.cbPrepareTime));
        map.put("cbStartPlayTime", String.valueOf(this.cbStartPlayTime));
        map.put("cbPauseTime", String.valueOf(this.cbPauseTime));
        map.put("openMp4Time", String.valueOf(this.openMp4Time));
        map.put("pushVFToJitterTime", String.valueOf(this.pushVFToJitterTime));
        map.put("canPlayWaitTime", String.valueOf(this.canPlayWaitTime));
        map.put("prefetchTime", String.valueOf(this.prefetchTime));
        map.put("canPlayRemainDLTime", String.valueOf(this.canPlayRemainDLTime));
        map.put("canPlayCoefFinal", String.valueOf(this.canPlayCoefFinal));
        map.put("canPlayCoef1", String.valueOf(this.canPlayCoef1));
        map.put("canPlayCoef2", String.valueOf(this.canPlayCoef2));
        map.put("canPlayCoef3", String.valueOf(this.canPlayCoef3));
        map.put("surfaceAvailableTime", String.valueOf(this.surfaceAvailableTime));
        map.put("firstFrameOutputTime", String.valueOf(this.firstFrameOutputTime));
        map.put("firstDecodeTime", String.valueOf(this.firstDecodeTime));
        map.put("firstFrameDecodeCPLTime", String.valueOf(this.firstFrameDecodeCPLTime));
        map.put("downloadSpeedExp", String.valueOf(this.downloadSpeedExp));
        map.put("stuckCnt", String.valueOf(this.stuckCnt));
        map.put("stuckTime", String.valueOf(this.stuckTime));
        map.put("playErrorBits", String.valueOf(this.playErrorBits));
        map.put("downloadError", String.valueOf(this.downloadError));
        map.put("timeWatch", String.valueOf(this.timeWatch));
        map.put("bufferPercent", String.valueOf(this.bufferPercent));
        map.put("timeTotal", String.valueOf(this.timeTotal));
        map.put("entrance", String.valueOf(this.entrance));
        map.put("exit", String.valueOf(this.exit));
        map.put("exitState", String.valueOf(this.exitState));
        map.put("clickFollow", String.valueOf(this.clickFollow));
        map.put("clickLike", String.valueOf(this.clickLike));
        map.put("clickDoubleLike", String.valueOf(this.clickDoubleLike));
        map.put("clickShare", String.valueOf(this.clickShare));
        map.put("createTime", String.valueOf(this.createTime));
        map.put("onCreateStartTime", String.valueOf(this.onCreateStartTime));
        map.put("onCreateEndTime", String.valueOf(this.onCreateEndTime));
        map.put("downloadOnStartTime", String.valueOf(this.stallTime));
        map.put("canPlayDLSize", String.valueOf(this.canPlayDLSize));
        map.put("playProgress", String.valueOf(this.playProgress));
        map.put("isPreDownloadToPlay", String.valueOf(this.isPreDownloadToPlay));
        map.put("playSizeArr", String.valueOf(this.playSizeArr));
        map.put("downloadSizeArr", String.valueOf(this.downloadSizeArr));
        map.put("effectSizeArr", String.valueOf(this.effectSizeArr));
        map.put("firstStuckTime", String.valueOf(this.firstStuckTime));
        map.put("maxDLPlayPosDiff", String.valueOf(this.maxDLPlayPosDiff));
        map.put("clickFlag", String.valueOf(this.clickFlag));
        map.put("comment_like", String.valueOf(this.commentLike));
        map.put("clickdirectshare", String.valueOf(this.clickDirectShare));
        map.put("fetchTokenErrorCode", String.valueOf(this.fetchTokenErrorCode));
        map.put("followStatus", String.valueOf(this.followStatus));
        map.put("uiRenderTimeBeforPlay", String.valueOf(this.uiRenderTimeBeforPlay));
        map.put("firstRenderTimeSdk", String.valueOf(this.firstRenderTimeSdk));
        map.put("minDLPlayerBuffer", String.valueOf(this.minDLPlayerBuffer));
        map.put("clickposter", String.valueOf(this.clickPoster));
        map.put("withpushurl", String.valueOf(this.withPushUrl));
        map.put("pushmsgtype", String.valueOf(this.pushMsgType));
        map.put("first_entrance", String.valueOf(firstEntrance));
        // Adds one proxyip key whose value is a JSON object built from the inherited intExtras.
        putProxyIp(map, intExtras);
        // For example, tagIds [12, 34] gives "12,34", and the default empty list gives an empty
        // string.
        map.put(
                "tag_id",
                TextUtils.join(",", tagIds)
        );

        // Extras are written after most fixed keys, so an extra named like one of them, such as
        // url, replaces it; keys written after these loops win over extras instead.
        for (Map.Entry<String, String> entry : this.stringExtras.entrySet()) {
            // Pairs with a null value are skipped here and in the mapExtras loop.
            if (entry.getValue() == null) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : this.mapExtras.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        // Entries from putExtraParam go last of the three, so they replace a stringExtras or
        // mapExtras pair with the same key; their values are not null-checked, so a null value
        // reaches the report map.
        for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }

        // Every put from here on overrides an extra of the same key; for example, an extra named
        // content_type is always replaced by "1".
        map.put("startcalldownloadtime", String.valueOf(startCallDownloadTime));
        map.put("ioPolicy", String.valueOf(this.ioPolicy));
        map.put("onResumeStartTime", String.valueOf(this.onResumeStartTime));
        map.put("onResumeEndTime", String.valueOf(this.onResumeEndTime));
        map.put("startUnPlayErrCodeBits", String.valueOf(this.startUnPlayErrCodeBits));
        map.put("playTsErrDetailArr", String.valueOf(this.playTsErrDetailArr));

        // The tests run in order and the first match wins, with -1 left when none holds. With
        // prefetchTime 120, surfaceAvailableTime 80 and firstFrameOutputTime 200 the result is 1,
        // even though the second test also holds. With 50, 80 and 200 it is 3. With all three
        // equal it stays -1.
        int blockType = -1;
        if (prefetchTime > surfaceAvailableTime) {
            blockType = 1;
        } else if (firstFrameOutputTime > surfaceAvailableTime) {
            blockType = 3;
        } else if (surfaceAvailableTime > firstFrameOutputTime) {
            blockType = 4;
        } else if (firstFrameOutputTime - prefetchTime > surfaceAvailableTime) {
            blockType = 2;
        }

        map.put("blocktype", String.valueOf(blockType));
        // These two are stored without String.valueOf, so a null field puts a null value rather
        // than the text "null".
        map.put("stuckTsArr", this.stuckTsArr);
        map.put("dlDiffTrace", this.dlDiffTrace);
        map.put("seqid", String.valueOf(this.seqId));
        map.put("clickShareType", String.valueOf(this.clickShareType));
        map.put("content_type", "1");
        map.put("clickSave", String.valueOf(this.clickSave));
        return map;
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    public final void putExtraParam(String key, String value) {
        this.extraParams.put(key, value);
    }

    /**
     * Each key and port is masked to an unsigned 32-bit number and stored as a JSON string. For
     * example, intExtras {-1 → 8080} yields {"4294967295":"8080"}, and an empty map yields "{}".
     */
    public static void putProxyIp(Map<String, String> map, Map<Integer, Integer> intExtras) {
        Set<Integer> keySet = intExtras.keySet();
        JSONObject jSONObject = new JSONObject();
        for (Integer key : keySet) {
            int port = intExtras.get(key);
            try {
                jSONObject.put(String.valueOf(key & 4294967295L), String.valueOf(port & 4294967295L));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("proxyip", jSONObject.toString());
    }
}
