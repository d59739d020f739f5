/*
 * Accumulates the data of one picture view. Setters and markAction fill package-visible fields
 * that PictureReportTask reads, and report posts that task to the IO scheduler. The object is not
 * cleared after report.
 */
package com.eldatia.share.stat.picture;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public final class PictureStat {
    String url;
    long postId;
    int fromList;
    int entrance;
    /**
     * Defaults sent when no setter runs: exit 4 and pushMsgType -1.
     */
    int exit = 4;
    int clickFollow;
    int clickLike;
    int clickDoubleLike;
    int clickShare;
    int clickDirectShare;
    int clickShareType;
    int clickSave;
    int pushMsgType = -1;
    int firstEntrance;
    int clickPoster;
    /**
     * Wall-clock time when the object is built, not when it is reported.
     */
    long createTime = System.currentTimeMillis();
    long seqId;

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setPostId(long postId) {
        this.postId = postId;
    }

    public final void setFromList(int fromList) {
        this.fromList = fromList;
    }

    public final void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public final void setExit(int exit) {
        this.exit = exit;
    }

    public final void setPushMsgType(int pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public final void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public final void markAction(int action) {
        // Each listed action code sets its flag to 1, and nothing sets a flag back to 0; other
        // codes, e.g. 4, change nothing. Example: 5 sets clickShare and 22 sets clickShareType.
        switch (action) {
            case 1: clickFollow = 1; break;
            case 2: clickLike = 1; break;
            case 3: clickDoubleLike = 1; break;
            case 5: clickShare = 1; break;
            case 11: clickDirectShare = 1; break;
            case 14: clickPoster = 1; break;
            case 22: clickShareType = 1; break;
            case 23: clickSave = 1; break;
        }
    }

    public final void setFirstEntrance(int first) {
        firstEntrance = first;
    }

    public final void report() {
        TaskScheduler.getInstance().execute(TaskType.IO, new PictureReportTask(this));
    }
}
