/*
 * Holds the mutable per-post statistics that VideoDetailPageStatHelper fills on entry, during
 * actions and on exit. Text fields start empty, enterType starts at 2, and picNum and picTimes
 * start at 1, so events send these defaults unless something sets them.
 */
package com.eldatia.share.stat;

public final class VideoDetailStat {
    /**
     * Player state codes are public static fields that are not final, so any code can reassign
     * them.
     */
    public static int STATE_BUFFERING = 7;
    public static int STATE_CLOSED = 10;
    public static int STATE_ENDED = 5;
    public static int STATE_ERROR = 6;
    public static int STATE_INIT = 1;
    public static int STATE_LOADING = 2;
    public static int STATE_PAUSED = 4;
    public static int STATE_PLAYING = 3;
    public static int STATE_SKIPPED = 9;
    public static int STATE_STOPPED = 8;
    public String bottomTab = "";
    public int downloadRate;
    public String dispatchId = "";
    public int enterType = 2;
    /**
     * Has no default, unlike the other text fields, so it stays null until set.
     */
    public String extraInfo;
    public String extraString = "";
    public int lagTimes;
    public int ownerUid;
    public int picNum = 1;
    public int picTimes = 1;
    public int playTime;
    public int playedTimes;
    public long postId;
    public String position = "";
    public int positionIndex;
    public String refer = "";
    public long replyToId;
    public int slide;
    public int slideIndex;
    public int slidePos;
    public int type;
    public int waitTime;

    public VideoDetailStat() {
    }
}
