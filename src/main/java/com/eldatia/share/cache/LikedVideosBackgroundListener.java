/*
 * Saves the liked-video cache to storage whenever the app goes to the background. It builds one
 * comma-separated snapshot and passes it to an IO task that writes it. The other two lifecycle
 * callbacks do nothing.
 */
package com.eldatia.share.cache;

import android.app.Activity;

import com.eldatia.share.service.ActivityLifecycleListener;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class LikedVideosBackgroundListener implements ActivityLifecycleListener {
    LikedVideosBackgroundListener() {
    }

    @Override
    public final void onBackground(Activity activity) {
        // Nothing is saved while the user is logged out or while the cache is uninitialized.
        if (!UserVideoLikedCache.isLoggedOut() && !UserVideoLikedCache.isUninitialized()) {
            // The snapshot is the synced value, then the uid, then each id in likedOrder. For
            // example, synced S, uid 42 and ids 7 and 9 give "S,42,7,9".
            StringBuilder sb = new StringBuilder(String.valueOf(UserVideoLikedCache.synced));
            sb.append(",").append(String.valueOf(UserSession.getUid()));
            for (Long l : UserVideoLikedCache.likedOrder) {
                sb.append(",").append(String.valueOf(l));
            }
            // The write runs as an IO task, and any failure goes to the logging error handler.
            TaskScheduler.getInstance().execute(TaskType.IO, new SaveLikedKeyTask(this, sb), new LoggingErrorHandler(this));
        }
    }

    @Override
    public final void onEnterFromBackground(Activity activity) {
    }

    @Override
    public final void onBeforeEnterFromBackground(Activity activity) {
    }
}
