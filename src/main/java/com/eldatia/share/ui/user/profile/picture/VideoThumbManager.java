/*
 * Application-wide singleton built from the application context, plus a static maintenance check.
 * The check hands the "vthumb" directory under VideoFileUtils' temp directory, with a fixed long
 * argument, to scheduleCacheMaintenance. It then logs how long that call took in milliseconds.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.eldatia.share.utils.VideoFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public class VideoThumbManager {
    private static VideoThumbManager instance;
    private static final String TAG = VideoThumbManager.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());
    private AtomicBoolean pendingFlag = new AtomicBoolean(false);
    private HashMap<ImageView, Object> viewTags = new HashMap<>();
    private HashSet<String> pathSet = new HashSet<>();
    private Context context;

    private VideoThumbManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls share one instance. Keeping only the application
     * context means no Activity passed in is held by the singleton.
     */
    public static synchronized VideoThumbManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoThumbManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void checkVideoThumbCache() {
        long st = System.currentTimeMillis();
        // Uses AppContextHolder's context rather than the instance's stored context, so this
        // static method does not depend on getInstance having been called.
        VideoFileUtils.scheduleCacheMaintenance(new File(VideoFileUtils.getTempDir(AppContextHolder.getContext()), "vthumb"), 5242880L);
        LogDelegate.debug(TAG, "getVideoThumbnail checkVideoThumbCache cost=" + (System.currentTimeMillis() - st));
    }
}
