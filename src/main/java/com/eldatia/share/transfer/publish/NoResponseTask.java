/*
 * Runnable that fails a FileUploadMission with code -102 and the message NoResponse. It then
 * records a caught-exception entry whose last argument is two hours in milliseconds, 7,200,000.
 */
package com.eldatia.share.transfer.publish;

import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContextHolder;
import sg.bigo.framework.crash.CaughtExceptionReporter;
import sg.bigo.log.LogDelegate;

final class NoResponseTask implements Runnable {
    final FileUploadMission mission;

    NoResponseTask(FileUploadMission fileUploadMission) {
        this.mission = fileUploadMission;
    }

    @Override
    public final void run() {
        LogDelegate.error("CompatibleFileUploadMission", "Http no response");
        this.mission.notifyFailed(-102, "NoResponse", 10);
        CaughtExceptionReporter.saveCaughtException(AppContextHolder.getContext(), "video_thumb_post_no_timeout", null, "", TimeUnit.HOURS.toMillis(2));
    }
}
