/*
 * Collects per-playback statistics for a video player and reports one event per play session when
 * it ends. A single shared helper keeps a map from player or session id to a PlayStat record, and
 * a record created before its id is known waits under the key -1. The first lookup of an id
 * without its own record takes over that pending record. Callers first create a record with
 * startVideoClick, markPlayStartEvent or markSwipeStart, then fill timings, flags and extras
 * through the id-based setters. Finally markPlaySessionEnd copies the stream's numbers, sends the
 * report and drops the record.
 */
package com.eldatia.share.stat.playback;

import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.BLiveStatApi;
import com.lorlator.mobile.localplayer.LocalPlayer.StreamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class VideoPlayerStatHelper {
    private static final String TAG = "SDKVideoPlayerStatHelper";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built helper.
     */
    private static volatile VideoPlayerStatHelper instance;
    /**
     * Keyed by player or session id, with -1 for the one record not yet bound to an id. Every
     * access locks on this object, because the setters run on several threads. The synchronized
     * methods lock the helper itself, which is a different lock.
     */
    private SparseArray<PlayStat> playerStats = new SparseArray<>(10);

    private VideoPlayerStatHelper() {
    }

    public static VideoPlayerStatHelper getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerStatHelper.class) {
                if (instance == null) {
                    instance = new VideoPlayerStatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Any earlier pending record under -1 is replaced, not kept. createTime uses the wall clock,
     * while the timing fields below use elapsedRealtime, so the two kinds of time must not be
     * subtracted from each other.
     */
    private PlayStat createPlayerStat() {
        LogDelegate.debug(TAG, "newPlayerStat");
        synchronized (playerStats) {
            PlayStat stat = new PlayStat();
            stat.createTime = System.currentTimeMillis();
            stat.clientIp = ConfigServiceProxy.getClientIp();
            stat.putExtraParam("tokenhit", "1");
            playerStats.put(-1, stat);
            return stat;
        }
    }

    /**
     * Looking up any id that has no record binds the pending -1 record to it, even when the caller
     * meant another session. So the first id-based call after a record is created decides which
     * session owns that record.
     */
    final PlayStat getPlayerStat(int playerId) {
        synchronized (playerStats) {
            PlayStat stat = playerStats.get(playerId);
            if (stat == null) {
                // A stat created before the session id was known is stored under -1; bind it to this id
                stat = playerStats.get(-1);
                if (stat != null) {
                    playerStats.put(playerId, stat);
                    playerStats.delete(-1);
                    LogDelegate.info(TAG, "updatePlayerStat sessionId to " + playerId);
                }
            }
            return stat;
        }
    }

    public final void removePlayerStat(int playerId) {
        LogDelegate.debug(TAG, "removePlayerStat " + playerId);
        synchronized (playerStats) {
            playerStats.delete(playerId);
        }
    }

    /**
     * The three extras maps are shared by reference, not copied, so later writes through either
     * stat change both. playType takes the pre-download record's timeRcvFirstPkgSdk value, and
     * both records are marked as pre-download-to-play.
     */
    public final synchronized void linkDownloadStat(int playerId, String playerUrl) {
        PreDownloadStat preStat = PreDownloadStatHelper.getInstance().getStat(playerUrl);
        PlayStat stat = getPlayerStat(playerId);
        if (preStat != null && stat != null) {
            stat.playType = preStat.timeRcvFirstPkgSdk;
            stat.intExtras = preStat.intExtras;
            stat.stringExtras = preStat.stringExtras;
            stat.mapExtras = preStat.mapExtras;
            stat.isPreDownloadToPlay = 1;
            preStat.isPreDownloadToPlay = 1;
        }
    }

    /**
     * Creates the pending record for a click, stamping clickTime with elapsedRealtime; most later
     * delays are measured from this clickTime. A record still waiting under -1 is only logged and
     * then overwritten.
     */
    public final PlayStat startVideoClick(int type, long postId) {
        LogDelegate.info(TAG, "markVideoStartClick");
        if (getPlayerStat(-1) != null) {
            LogDelegate.error(TAG, "call markVideoStartClick when mCurPlayStat is 'NOT' null");
        }
        PlayStat stat = createPlayerStat();
        stat.entrance = type;
        stat.postId = postId;
        stat.clickTime = SystemClock.elapsedRealtime();
        stat.statType = getStatType(type);
        return stat;
    }

    public final void setActivityName(int playerId, String activityName) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            LogDelegate.error(TAG, "markActivityOnCreateEnd: stat is null,may be not call markVideoStartClick");
        } else {
            stat.activityName = activityName;
        }
    }

    public final void setActivityExtra(int playerId, String extra) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            LogDelegate.error(TAG, "markActivityOnCreateEnd: stat is null,may be not call markVideoStartClick");
        } else {
            stat.activityExtra = extra;
        }
    }

    /**
     * If a record already exists or is pending, only clickDelay is measured from its clickTime.
     * Otherwise a new pending record is made with zero delay. The scene type goes through
     * mapSceneType before getStatType, so for example scene 3 gives 28, which gives stat type 14.
     */
    public final void markPlayStartEvent(int type, int playerId, int entrance, long postId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            PlayStat stat2 = createPlayerStat();
            stat2.entrance = entrance;
            stat2.postId = postId;
            stat2.clickDelay = 0;
            stat2.clickTime = SystemClock.elapsedRealtime();
            stat2.statType = getStatType(mapSceneType(type));
            return;
        }
        // The lookup above has already bound any pending record to playerId, so this branch runs
        // for that record too.
        stat.clickDelay = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
    }

    /**
     * The previous session's record gets exit code 5. A new pending record with entrance 20 is
     * created only if neither the new session nor the pending slot already has one, and it takes
     * the previous record's statType when there is one. Looking up preSessionId first can bind a
     * pending record to the previous id if that id has no record of its own.
     */
    public final void markSwipeStart(int type, int preSessionId, int sessionId, long postId) {
        LogDelegate.info(TAG, "markSwipeStart " + preSessionId + ";" + sessionId);
        PlayStat preStat = getPlayerStat(preSessionId);
        if (preStat != null) {
            preStat.exit = 5;
        }
        PlayStat stat = getPlayerStat(sessionId);
        if (stat == null) {
            PlayStat stat2 = createPlayerStat();
            stat2.entrance = 20;
            stat2.postId = postId;
            stat2.clickDelay = 0;
            stat2.clickTime = SystemClock.elapsedRealtime();
            if (preStat != null) {
                stat2.statType = preStat.statType;
            } else {
                stat2.statType = getStatType(mapSceneType(type));
            }
        }
    }

    /**
     * Stores the play id in url. markPlaySessionEnd later uses it to find the matching
     * pre-download record.
     */
    public final void setPlayId(int sessionId, String playId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            stat.url = playId;
        }
    }

    public final void markClickTime(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat == null) {
            LogDelegate.error(TAG, "error stat");
        } else {
            stat.clickTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Resets the click reference and sets playStartDelay to 1 rather than -1, so markMediaOnStart
     * will not measure a new start delay after a restart.
     */
    public final void markRestart(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat == null) {
            LogDelegate.error(TAG, "error stat");
        } else {
            stat.clickTime = SystemClock.elapsedRealtime();
            stat.playStartDelay = 1;
        }
    }

    /**
     * A playStartDelay of -1 means not yet measured. It becomes the time from click to start, for
     * example clickTime 1000 and now 1350 give 350. startPlayTime is stamped only once, and
     * markBufferEnd uses it as its base.
     */
    public final void markMediaOnStart(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat == null) {
            LogDelegate.error(TAG, "markMediaOnStart when mCurPlayStat is null");
            return;
        }
        if (stat.playStartDelay == -1) {
            stat.playStartDelay = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
        }
        if (stat.startPlayTime == -1) {
            stat.startPlayTime = SystemClock.elapsedRealtime();
        }
        // A start measured at 0 ms is raised to 1, because markPlaySessionEnd and getWaitTime
        // treat only values above 0 as a recorded start.
        if (stat.playStartDelay == 0) {
            stat.playStartDelay++;
        }
    }

    /**
     * Recorded only the first time, while still -1. Like the other delays it is measured from
     * clickTime.
     */
    public final void markMediaFirstFrame(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null && stat.firstFrameWait == -1) {
            stat.firstFrameWait = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
        }
    }

    public final void markMediaOnStartReal(int i) {
        PlayStat stat = getPlayerStat(i);
        if (stat == null) {
            LogDelegate.error(TAG, "markMediaOnStartReal when mCurPlayStat is null");
        } else if (stat.mediaStartCost == -1) {
            stat.mediaStartCost = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
        }
    }

    public final void markBufferStart(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            stat.bufferStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The first call while timeWatch is negative sets it to the time since playback started. Later
     * calls add the length of the latest buffering span. For example, startPlayTime 5000 and an
     * end at 7000 give 2000; then a buffer from 9000 to 9400 gives 2400. Nothing is counted until
     * markMediaOnStart has set startPlayTime.
     */
    public final void markBufferEnd(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            long now = SystemClock.elapsedRealtime();
            if (stat.startPlayTime > 0) {
                if (stat.timeWatch < 0) {
                    stat.timeWatch = (int) (now - stat.startPlayTime);
                } else if (stat.bufferStartTime > 0) {
                    stat.timeWatch = (int) (((now - stat.bufferStartTime) + ((long) stat.timeWatch)));
                }
            }
        }
    }

    /**
     * Runs MediaStopTask on the background pool, passing this helper, the session id and the exit
     * code, so the caller does not wait for it.
     */
    public final void submitBackgroundTask(int sessionId, int exit) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new MediaStopTask(this, sessionId, exit));
    }

    /**
     * Attaching counters also sets loadWatchSwitch. getWaitTime, getPlayRepeatCount and
     * getStuckCount return their fallbacks until counters are set.
     */
    public final void setWaitStats(int sessionId, PlayStatCounters counter) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            stat.counters = counter;
            stat.loadWatchSwitch = 1;
        }
    }

    public final void markLoadWatchSupport(int sessionId, int support) {
        LogDelegate.info(TAG, "markLoadWatchSupport " + sessionId + ", " + support);
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            stat.loadWatchSupport = (byte) support;
        }
    }

    public final void markAutoPlay(int sessionId) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            stat.mqFull = 1;
        }
    }

    /**
     * A null or empty array stores an empty list rather than null. Otherwise each value is boxed
     * into tagIds in the same order.
     */
    public final void setBufferedRanges(int sessionId, long[] ranges) {
        PlayStat stat = getPlayerStat(sessionId);
        if (stat != null) {
            if (ranges == null || ranges.length <= 0) {
                stat.tagIds = new ArrayList(0);
            } else {
                stat.tagIds = new ArrayList<>(ranges.length);
                for (long range : ranges) {
                    stat.tagIds.add(range);
                }
            }
        }
    }

    /**
     * Joins the values with commas and no trailing separator, for example {3, 7, 9} gives "3,7,9".
     * A null or empty array gives the empty string.
     */
    private static String joinInts(int[] array) {
        String ret;
        String joined = "";
        if (array != null && array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                if (i == array.length - 1) {
                    sb.append(array[i]);
                } else {
                    sb.append(array[i]).append(",");
                }
            }
            joined = sb.toString();
        }
        ret = joined;
        return ret;
    }

    /**
     * Same joining as joinInts, for short values.
     */
    private static String joinShorts(short[] array) {
        String ret;
        String joined = "";
        if (array != null && array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                if (i == array.length - 1) {
                    sb.append(array[i]);
                } else {
                    sb.append(array[i]).append(",");
                }
            }
            joined = sb.toString();
        }
        ret = joined;
        return ret;
    }

    /**
     * Runs PlayerEventTask on the IO pool with this helper, the player id and the stream info.
     */
    public final void submitPlaySessionStat(int playerId, StreamInfo info) {
        TaskScheduler.getInstance().execute(TaskType.IO, new PlayerEventTask(this, playerId, info));
    }

    /**
     * Runs once per session. It copies the stream's numbers into the record, settles the
     * pre-download link, sends the start alert and the general event, and then removes the record.
     * Later calls for this id find no record, unless a pending one gets bound to it.
     */
    public final void markPlaySessionEnd(int playerId, StreamInfo info) {
        LogDelegate.debug(TAG, "markPlaySessionEnd " + playerId);
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            LogDelegate.error(TAG, "markPlaySessionEnd when mCurPlayStat is null");
            return;
        }
        if (info != null) {
            stat.fileSize = info.frameCount;
            stat.frames = info.valueY;
            // Skipped when valueY is zero or negative, so there is no division by zero. For
            // example, frameCount 2,048,000 and valueY 8000 give 2048000 / 1024 * 1000 * 8 / 8000
            // = 2000.
            if (info.valueY > 0) {
                // kilobits per second
                stat.avgBitrate = (int) ((((((double) info.frameCount) / 1024.0d) * 1000.0d) * 8.0d) / ((double) info.valueY));
            }
            stat.percent = info.percent;
            stat.policyJitter = info.byteW;
            stat.shortV = info.shortV;
            stat.stuckTime = info.shortU;
            stat.playErrorBits = info.flags;
            stat.resLevel = info.byteB;
            stat.displayLagForDecodeLag = info.shortC;
            stat.skipFrameStatForDecodeLag = info.shortD;
            stat.prepareTime = info.valueE;
            stat.handleStartPlayTime = info.valueF;
            stat.cbPrepareTime = info.valueG;
            stat.cbStartPlayTime = info.valueH2;
            stat.cbPauseTime = info.valueI2;
            stat.openMp4Time = info.valueJ2;
            stat.pushVFToJitterTime = info.valueK2;
            stat.canPlayWaitTime = info.valueL2;
            stat.prefetchTime = info.valueM2;
            stat.canPlayRemainDLTime = info.valueN2;
            stat.canPlayCoefFinal = info.byteO;
            stat.canPlayCoef1 = info.byteP;
            stat.canPlayCoef2 = info.shortQ;
            stat.canPlayCoef3 = info.shortR;
            stat.surfaceAvailableTime = info.valueS;
            stat.firstFrameOutputTime = info.valueT;
            stat.firstDecodeTime = info.trackA;
            stat.firstFrameDecodeCPLTime = info.trackB;
            stat.downloadSpeedExp = info.trackC;
            stat.canPlayDLSize = info.trackD;
            stat.playProgress = info.flagE;
            stat.firstStuckTime = info.valueH;
            stat.maxDLPlayPosDiff = info.valueI;
            stat.ioPolicy = info.flagJ;
            stat.startUnPlayErrCodeBits = info.valueM;
            // The three size series are joined only when blockF reports a positive count;
            // otherwise the fields keep their earlier values.
            if (!(info.blockF == null || info.blockF.count <= 0)) {
                stat.playSizeArr = joinInts(info.blockF.firstValues);
                stat.downloadSizeArr = joinInts(info.blockF.secondValues);
                stat.effectSizeArr = joinInts(info.blockF.thirdValues);
            }
            if (info.paramsN != null) {
                stat.playTsErrDetailArr = joinInts(info.paramsN.values);
            }
            // The diff trace is joined only for ids that are multiples of 20, including 0, so only
            // a sample of sessions carries it.
            if (playerId % 20 == 0) {
                if (!(info.blockG == null || info.blockG.count == 0)) {
                    stat.dlDiffTrace = joinShorts(info.blockG.values);
                }
            }
            stat.streamK = info.valueK;
            stat.streamL = info.valueL;
            if (info.shortsP != null) {
                stat.stuckTsArr = joinShorts(info.shortsP);
            }
        }
        stat.fileTransferSdkVer = TransferManager.getInstance().getSdkVersion();
        // A pre-download record found under the play url is marked as a hit, reported and
        // unregistered here. Both records get the same hitType.
        PreDownloadStat preStat = PreDownloadStatHelper.getInstance().getStat(stat.url);
        if (preStat != null) {
            preStat.hitType = 1;
            stat.hitType = 1;
            preStat.report();
            preStat.unregister();
        } else {
            stat.hitType = 0;
        }
        stat.playEnded = 1;
        LogDelegate.info(TAG, "sendStat");
        if (stat != null) {
            int timeStartPlay = stat.playStartDelay;
            int timeTotal = stat.timeTotal;
            LogDelegate.debug(TAG, "play alert check timeStartPlay=" + timeStartPlay + " timeTotal=" + timeTotal);
            // Sends the alert for key 239. If playback never started and more than 3000 ms passed
            // in total, it counts as a failure. If a start delay above 0 was recorded, it counts
            // as a success with that delay. Other cases send nothing.
            if (timeStartPlay == -1 && timeTotal > 3000) {
                ProtoStatisticLet.reportMarkReqFailed(239);
            } else if (timeStartPlay > 0) {
                ProtoStatisticLet.reportMarkReqSucceed(239, timeStartPlay);
            }
            BLiveStatApi.getInstance().reportGeneralEventDefer("0102001", stat.toReportMap());
            // clickReservedK is set by feature type 4 and also by setAudioFlag. Any positive value
            // sends the extra tracking event.
            if (stat.clickReservedK > 0) {
                AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_comment", null);
            }
        }
        removePlayerStat(playerId);
    }

    public final void markPrepareStart(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.prepareStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The cost is measured only if markPrepareStart set a start time. Clearing it to 0 keeps a
     * repeated callback from measuring again until the next markPrepareStart.
     */
    public final void markOnPrepared(int playerId) {
        LogDelegate.debug(TAG, "markOnPrepared " + playerId);
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            if (stat.prepareStartTime > 0) {
                stat.onPreparedCost = (int) (SystemClock.elapsedRealtime() - stat.prepareStartTime);
            }
            stat.prepareStartTime = 0;
        }
    }

    public final void markStallStart(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.stallStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Same pattern as markOnPrepared: the stall is measured only from a stamped start, and the
     * start is then cleared.
     */
    public final void markStallEnd(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            if (stat.stallStartTime > 0) {
                stat.stallCost = (int) (SystemClock.elapsedRealtime() - stat.stallStartTime);
            }
            stat.stallStartTime = 0;
        }
    }

    /**
     * firstBufferTime is set only on the first report, while it is still negative. The percentage
     * is capped at 100 before the byte cast, but negative values are not clamped. Bandwidth is
     * stored times 8, and getDownloadSpeed divides by 8 again. Very large bandwidths wrap around
     * in the int multiplication.
     */
    public final void setDownloadProgress(int playerId, int percent, int fileSize, int bandwidth, int downloadSize) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            int timeSinceClick = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
            if (stat.firstBufferTime < 0) {
                stat.firstBufferTime = timeSinceClick;
            }
            stat.bufferPercent = (byte) (percent > 100 ? 100 : percent);
            stat.fileSize = fileSize;
            stat.downloadSize = downloadSize;
            stat.speedBits = bandwidth * 8;
        }
    }

    /**
     * Forces the buffer to 100 percent and keeps the final end code and bandwidth, which overwrite
     * the last progress values.
     */
    public final void markDownloadFinished(int playerId, int endCode, int bandwidth) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.bufferPercent = 100;
            stat.endCode = endCode;
            stat.speedBits = bandwidth * 8;
        }
    }

    /**
     * The link connection and registration state are read fresh on each call. firstClickTime is
     * stored the first time netStatus is 0, as milliseconds since the click.
     */
    public final void markNetworkState(int playerId, int netStatus) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.netStatus = netStatus;
            stat.connState = LinkdManager.getConnState();
            stat.regState = LinkdManager.getRegState();
            if (netStatus == 0 && stat.firstClickTime < 0) {
                stat.firstClickTime = SystemClock.elapsedRealtime() - stat.clickTime;
            }
        }
    }

    /**
     * A now of -1 updates only the progress and keeps the previous timestamp.
     */
    public final void markProgress(long now, int playerId, int currentMs, int totalMs) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.setProgress(currentMs, totalMs);
            if (now != -1) {
                stat.progressTs = now;
            }
        }
    }

    public final void setPlayOffset(int playerId, long playOffset) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.playOffset = playOffset;
        }
    }

    public final void setPlayParams(int playerId, int paramJ, int paramK, int paramL, int paramM, int paramN, int paramO, long paramP) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.paramJ = paramJ;
            stat.paramK = paramK;
            stat.paramL = paramL;
            stat.paramM = paramM;
            stat.paramN = paramN;
            stat.paramO = paramO;
            stat.paramP = paramP;
        }
    }

    /**
     * Parses msg as a JSON object and turns each value into a string. Type 0 overwrites entries in
     * stringExtras. Type 2 appends to mapExtras with a ';' separator, for example "a" then "b"
     * give "a;b". Any other type logs an error and stops at the first key. Malformed JSON fails in
     * the constructor before anything is written.
     */
    public synchronized final void markDownloadCommonStat(int playerId, int msgId, String msg) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            try {
                JSONObject jobj = new JSONObject(msg);
                Iterator it = jobj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = jobj.get(key).toString();
                    switch (msgId) {
                        case 0:
                            stat.stringExtras.put(key, value);
                            break;
                        case 2:
                            String oldValue = stat.mapExtras.get(key);
                            if (!TextUtils.isEmpty(oldValue)) {
                                value = oldValue + ";" + value;
                            }
                            stat.mapExtras.put(key, value);
                            break;
                        default:
                            LogDelegate.error(TAG, "markDownlaodCommonStat unknown type " + msgId);
                            return;
                    }
                }
            } catch (JSONException e) {
                LogDelegate.warnWithThrowable(TAG, "markDownlaodCommonStat msg wrong format " + msg, e);
            }
        }
    }

    public final void setPlayType(int playerId, int playType) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.playType = playType;
        }
    }

    /**
     * ORs flags into intExtras under each non-zero key, for example 0b0100 with 0b0001 becomes
     * 0b0101. A missing key gets the flags as they are. When type1 equals type2, the same key is
     * ORed twice with no extra effect. The link state is refreshed as well.
     */
    public final synchronized void markQualityFlags(int playerId, int flags, int type1, int type2) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            Map<Integer, Integer> intExtras = stat.intExtras;
            if (type1 != 0) {
                if (!intExtras.containsKey(type1)) {
                    intExtras.put(type1, flags);
                } else {
                    try {
                        Integer localValue = intExtras.get(type1);
                        intExtras.put(type1, localValue == null ? flags : flags | localValue);
                    } catch (Throwable th) {
                    }
                }
            }
            if (type2 != 0) {
                if (!intExtras.containsKey(type2)) {
                    intExtras.put(type2, flags);
                } else {
                    Integer localValue = intExtras.get(type2);
                    intExtras.put(type2, localValue != null ? localValue | flags : flags);
                }
            }
            stat.connState = LinkdManager.getConnState();
            stat.regState = LinkdManager.getRegState();
        }
    }

    public final void markExit(int playerId, int exit) {
        LogDelegate.info(TAG, "markExit, " + playerId + ", " + exit);
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.exit = exit;
        }
    }

    /**
     * Turns a feature type from 1 to 23 into a flag set to 1. Any other type leaves the record
     * unchanged.
     */
    public final void markFeatureFlag(int playerId, int type) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            switch (type) {
                case 1:
                    stat.clickFollow = 1;
                    break;
                case 2:
                    stat.clickLike = 1;
                    break;
                case 3:
                    stat.clickDoubleLike = 1;
                    break;
                case 4:
                    stat.clickReservedK = 1;
                    break;
                case 5:
                    stat.clickShare = 1;
                    break;
                case 6:
                    stat.clickReservedL = 1;
                    break;
                case 7:
                    stat.clickReservedM = 1;
                    break;
                case 8:
                    stat.clickReservedO = 1;
                    break;
                case 9:
                    stat.clickReservedP = 1;
                    break;
                case 10:
                    stat.clickFlag = 1;
                    break;
                case 11:
                    stat.clickDirectShare = 1;
                    break;
                case 12:
                    stat.commentLike = 1;
                    break;
                case 13:
                    stat.clickReservedT = 1;
                    break;
                case 14:
                    stat.clickPoster = 1;
                    break;
                case 15:
                    stat.clickReservedV = 1;
                    break;
                case 16:
                    stat.clickReservedW = 1;
                    break;
                case 17:
                    stat.clickReservedX = 1;
                    break;
                case 18:
                    stat.clickReservedY = 1;
                    break;
                case 19:
                    stat.clickReservedBJ = 1;
                    break;
                case 20:
                    stat.clickReservedBK = 1;
                    break;
                case 21:
                    stat.clickReservedBL = 1;
                    break;
                case 22:
                    stat.clickShareType = 1;
                    break;
                case 23:
                    stat.clickSave = 1;
                    break;
            }
        }
    }

    public final void setAudioFlag(int playerId, int state) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.clickReservedK = (byte) state;
        }
    }

    public final void incrementRetryCount(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.clickCount++;
        }
    }

    /**
     * Acts only on the pending record under -1, so it must be called after a record is created and
     * before any lookup binds that record to an id.
     */
    public final void markUrlInfo(int pushMsgType, String pushUrl) {
        PlayStat stat = getPlayerStat(-1);
        if (stat != null) {
            stat.withPushUrl = TextUtils.isEmpty(pushUrl) ? 0 : 1;
            stat.pushMsgType = pushMsgType;
        }
    }

    public final void markCached(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.cached = 1;
        }
    }

    /**
     * Marks the record only when at least one byte range is given. An empty or null array leaves
     * hasBuffer as it was.
     */
    public final void markHasBuffer(int playerId, long[] byteRanges) {
        PlayStat stat = getPlayerStat(playerId);
        if (byteRanges != null && byteRanges.length != 0 && stat != null) {
            stat.hasBuffer = 1;
        }
    }

    public final void setCodecType(int playerId, byte codecType) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.followStatus = codecType;
        }
    }

    /**
     * Records once when the player asked for the download, in milliseconds after the click.
     */
    public final void reportDownloadStart(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null && stat.startCallDownloadTime == -1) {
            stat.startCallDownloadTime = (int) (SystemClock.elapsedRealtime() - stat.clickTime);
        }
    }

    /**
     * Stored as the "country" extra parameter through setStatField.
     */
    public final void setVideoPlayLoc(int playerId, String country) {
        setStatField(playerId, "country", country);
    }

    public final void setStatField(int playerId, String key, String value) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.putExtraParam(key, value);
        }
    }

    /**
     * Returns the time since the click minus the wait time from getWaitTime. now must use the
     * elapsedRealtime clock that set clickTime. It returns 0 when there is no record or clickTime
     * is not positive. For example, clickTime 4000, now 10000 and a wait of 1800 give 4200.
     */
    public final int getPlayTime(int playerId, long now) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            return 0;
        }
        if (stat.clickTime <= 0) {
            LogDelegate.debug(TAG, "getPlayTime " + playerId + ", clickTimeStamp <= 0");
            return 0;
        }
        int playTime = (int) ((now - stat.clickTime) - ((long) getWaitTime(playerId, now)));
        LogDelegate.debug(TAG, "getPlayTime " + playerId + ", " + playTime);
        return playTime;
    }

    /**
     * Adds up retryCount, the time since lastEventTime and the start delay, for example 500 +
     * (10000 - 9000) + 300 = 1800. If no start delay has been recorded, all time since the click
     * counts as waiting, so getPlayTime then returns 0. It returns 0 when no counters are
     * attached.
     */
    public final int getWaitTime(int playerId, long now) {
        PlayStat stat = getPlayerStat(playerId);
        int waitTime = 0;
        if (stat == null || stat.counters == null) {
            LogDelegate.debug(TAG, "getWaitTime " + playerId + ", " + (stat == null));
        } else {
            waitTime = stat.counters.retryCount;
            if (stat.counters.lastEventTime > 0) {
                waitTime = (int) (((long) waitTime) + (now - stat.counters.lastEventTime));
            }
            if (stat.playStartDelay > 0) {
                waitTime += stat.playStartDelay;
            } else {
                waitTime = (int) (now - stat.clickTime);
            }
        }
        return waitTime;
    }

    public final int getPlayRepeatCount(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null || stat.counters == null) {
            LogDelegate.debug(TAG, "getPlayRepeatCnt " + playerId + ", " + (stat == null));
            return 0;
        }
        int seekCnt = stat.counters.seekCount;
        LogDelegate.debug(TAG, "getPlayRepeatCnt " + playerId + ", " + seekCnt);
        return seekCnt;
    }

    public final int getStuckCount(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null || stat.counters == null) {
            LogDelegate.debug(TAG, "getStuckCnt " + playerId + ", " + (stat == null));
            return 0;
        }
        int stuckCnt = stat.counters.errorCount;
        LogDelegate.debug(TAG, "getStuckCnt " + playerId + ", " + stuckCnt);
        return stuckCnt;
    }

    /**
     * Undoes the times-8 that setDownloadProgress and markDownloadFinished applied. Integer
     * division drops any remainder.
     */
    public final int getDownloadSpeed(int playerId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat == null) {
            LogDelegate.debug(TAG, "getDownloadSpeed " + playerId + ", " + (stat == null));
            return 0;
        }
        int downloadSpeedBits = stat.speedBits;
        LogDelegate.debug(TAG, "getDownloadSpeed" + playerId + ", return " + downloadSpeedBits);
        return downloadSpeedBits / 8;
    }

    /**
     * Maps an entrance type to a report stat type. Several entrances share one value, for example
     * 6, 16 and 32 through 37 all give 16. Any type without a mapping, including 0, gives -1.
     */
    public static byte getStatType(int type) {
        int statInt = -1;
        switch (type) {
            case 1:
                statInt = 1;
                break;
            case 2:
            case 11:
                statInt = 2;
                break;
            case 4:
                statInt = 12;
                break;
            case 5:
                statInt = 13;
                break;
            case 6:
            case 16:
            case 32:
            case 34:
            case 35:
            case 36:
            case 37:
                statInt = 16;
                break;
            case 13:
                statInt = 3;
                break;
            case 17:
            case 19:
                statInt = 6;
                break;
            case 18:
                statInt = 5;
                break;
            case 23:
                statInt = 10;
                break;
            case 24:
                statInt = 9;
                break;
            case 25:
                statInt = 7;
                break;
            case 26:
                statInt = 11;
                break;
            case 27:
                statInt = 8;
                break;
            case 28:
                statInt = 14;
                break;
            case 29:
                statInt = 15;
                break;
            case 31:
                statInt = 17;
                break;
            case 38:
                statInt = 18;
                break;
            case 39:
                statInt = 19;
                break;
        }
        return (byte) statInt;
    }

    /**
     * Turns scene codes 1 through 8 into entrance types for getStatType. Any other scene gives 0,
     * which getStatType turns into -1.
     */
    public static int mapSceneType(int scene) {
        if (scene == 5) {
            return 1;
        }
        if (scene == 6) {
            return 2;
        }
        if (scene == 7) {
            return 11;
        }
        if (scene == 8) {
            return 14;
        }
        if (scene == 1) {
            return 4;
        }
        if (scene == 2) {
            return 5;
        }
        if (scene == 3) {
            return 28;
        }
        return scene == 4 ? 29 : 0;
    }

    public final void setStatFlag(int playerId, byte statFlag) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.statFlag = statFlag;
        }
    }

    /**
     * Writes a static field shared by every PlayStat, so it affects all sessions, not just one id.
     */
    @MainThread
    public static void setGlobalFlag(int entrance) {
        PlayStat.firstEntrance = (byte) entrance;
    }

    public final void setSeqId(int playerId, long seqId) {
        PlayStat stat = getPlayerStat(playerId);
        if (stat != null) {
            stat.seqId = seqId;
        }
    }
}
