/*
 * Runnable that closes out one player's PlayStat when playback stops: it adds the last stretch of
 * watch time, measures the whole session and turns the stop code into an exit state that is logged
 * and stored on the stat.
 */
package com.eldatia.share.stat.playback;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;

final class MediaStopTask implements Runnable {
    final VideoPlayerStatHelper helper;
    final int playerId;
    final int exitCode;

    MediaStopTask(VideoPlayerStatHelper helper, int playerId, int exitCode) {
        this.helper = helper;
        this.playerId = playerId;
        this.exitCode = exitCode;
    }

    public final void run() {
        PlayStat stat = this.helper.getPlayerStat(this.playerId);
        if (stat == null) {
            LogDelegate.error("SDKVideoPlayerStatHelper", "markMediaStop when mCurPlayStat is null");
            return;
        }
        // A negative timeWatch or an unset lastResumeTime means the watch time is measured from
        // playStartTime. For example, playStartTime 1000 and now 5000 give 4000. Otherwise the
        // time since the last resume is added: timeWatch 2000, lastResumeTime 4000 and now 5000
        // give 3000.
        if (stat.playStartTime > 0) {
            if (stat.timeWatch < 0 || stat.lastResumeTime <= 0) {
                stat.timeWatch = (int) (SystemClock.elapsedRealtime() - stat.playStartTime);
            } else {
                stat.timeWatch += (int) (SystemClock.elapsedRealtime() - stat.lastResumeTime);
            }
        }
        if (stat.sessionStartTime > 0) {
            stat.timeTotal = (int) (SystemClock.elapsedRealtime() - stat.sessionStartTime);
        }
        int exitState = 0;
        // Mapping from exit code to exit state: 1 gives 6; 2, 6 and 7 give 1; 3 and 5 give 4 when
        // counters exist with at least one seek, otherwise 3; 4 gives 2; any other code leaves 0.
        switch (this.exitCode) {
            case 1:
                exitState = 6;
                break;
            case 2:
            case 6:
            case 7:
                exitState = 1;
                break;
            case 3:
            case 5:
                if (stat.counters != null) {
                    if (stat.counters.seekCount > 0) {
                        exitState = 4;
                        break;
                    } else {
                        exitState = 3;
                        break;
                    }
                }
                exitState = 3;
                break;
            case 4:
                exitState = 2;
                break;
        }
        stat.exitState = exitState;
        LogDelegate.info("SDKVideoPlayerStatHelper", "markMediaStop, " + this.playerId + ", exitStat is " + exitState);
    }
}
