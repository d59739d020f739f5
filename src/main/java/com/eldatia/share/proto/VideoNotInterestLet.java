/*
 * Runs SetNotInterestTask for the given post id as a background task from TaskScheduler, so the
 * send happens off the caller's thread.
 */
package com.eldatia.share.proto;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public final class VideoNotInterestLet {
    public static void postNotInterest(long postID) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new SetNotInterestTask(postID));
    }
}
