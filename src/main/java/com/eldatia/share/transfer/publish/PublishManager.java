/*
 * Runs an image post end to end and fans the outcome out to registered listeners. publish
 * compresses the original image on an IO task unless imageFile is already set, uploads the result
 * unless both thumbnail urls are present, and then sends the post with those urls. Each stage
 * fails through onMissionFailed with its own reason: -1 for a missing file, -2 for compression, -3
 * for upload and -4 for the post request. Listeners sit behind weak references in one list guarded
 * by its own lock.
 */
package com.eldatia.share.transfer.publish;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.stat.metrics.ReportTimer;
import com.eldatia.share.utils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.Logger;

public final class PublishManager {
    private static PublishManager instance;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries are pruned
     * by visitors after each outcome.
     */
    private ArrayList<WeakReference<MissionListener>> listeners = new ArrayList();
    /**
     * Starts at 0 and is replaced by the value publishPost returns, which is passed back on the
     * next post.
     */
    private int requestId = 0;

    /**
     * visit gets the dereferenced listener, which is null once collected, plus the live iterator
     * so it can remove the current entry; forEachListener ignores the returned boolean.
     */
    public interface MissionVisitor {
        boolean visit(@Nullable MissionListener missionListener, Iterator<WeakReference<MissionListener>> it);
    }

    private PublishManager() {
    }

    public static synchronized PublishManager getInstance() {
        PublishManager publishManager;
        synchronized (PublishManager.class) {
            if (instance == null) {
                instance = new PublishManager();
            }
            publishManager = instance;
        }
        return publishManager;
    }

    /**
     * Visitors, and the listener callbacks they make, run while this lock is held; entries may
     * only be removed through the iterator passed in.
     */
    private void forEachListener(MissionVisitor visitor) {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                visitor.visit((MissionListener) ((WeakReference) it.next()).get(), it);
            }
        }
    }

    /**
     * Registration is idempotent by identity, so a listener already referenced is not added twice.
     * Cleared entries are not pruned here.
     */
    public final void addListener(@NonNull MissionListener missionListener) {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (((MissionListener) ((WeakReference) it.next()).get()) == missionListener) {
                    return;
                }
            }
            this.listeners.add(new WeakReference(missionListener));
        }
    }

    /**
     * The steps are built back to front: publishStep sends the post, uploadStep uploads and then
     * hands off to publishStep, and the compression result runs uploadStep.
     */
    public final void publish(ImagePublishMission imagePublishMission) {
        ReportTimer.getInstance().reset(imagePublishMission);
        Runnable uploadStep = () -> {
            Runnable publishStep = () -> doPublishImage(imagePublishMission);
            Logger.info("PublishManager", "doUpload " + imagePublishMission.taskId + " " + imagePublishMission.originImage);
            // Both urls are filled in by UploadCallback, so a mission that has already uploaded
            // goes straight to posting.
            if (!TextUtils.isEmpty(imagePublishMission.thumbJpgUrl) && !TextUtils.isEmpty(imagePublishMission.thumbWhiteBorderUrl)) {
                Logger.info("PublishManager", "hasUploaded:" + imagePublishMission);
                doPublishImage(imagePublishMission);
            } else {
                ReportTimer.getInstance().startUpload();
                TransferManager.getInstance().prepare();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                UploadCallback uploadCallback = new UploadCallback(this, imagePublishMission, publishStep, elapsedRealtime);
                new FileUploadMission(imagePublishMission.imageFile, new File(imagePublishMission.imageFile).length(), uploadCallback).startUpload();
            }
        };
        Logger.info("PublishManager", "doPreProcess " + imagePublishMission.taskId + " " + imagePublishMission.originImage);
        // A missing or non-regular original file fails the mission with -1 before any work starts.
        if (new File(imagePublishMission.originImage).isFile()) {
            boolean preProcessed;
            // A non-empty imageFile means compression already ran, so the stored width and height
            // are reused.
            if (TextUtils.isEmpty(imagePublishMission.imageFile)) {
                preProcessed = false;
            } else {
                preProcessed = true;
            }
            if (preProcessed) {
                Logger.info("PublishManager", "hasPreProcessed");
                uploadStep.run();
                return;
            }
            ReportTimer.getInstance().startPreprocess();
            // A null file means no cache directory was found, and an absent file means the JPEG
            // was not written.
            TaskScheduler.getInstance().execute(TaskType.IO, new CompressImageTask(imagePublishMission), file -> {
                if (file == null) {
                    onMissionFailed(imagePublishMission, -2, 0);
                } else if (!file.exists()) {
                    onMissionFailed(imagePublishMission, -1, 0);
                } else {
                    String path = file.getPath();
                    // Only the bounds are decoded; width and height are stored before uploadStep
                    // so that the post carries them.
                    BitmapFactory.Options decodeBounds = BitmapUtils.decodeBounds(path);
                    imagePublishMission.imageFile = path;
                    imagePublishMission.width = decodeBounds.outWidth;
                    imagePublishMission.height = decodeBounds.outHeight;
                    uploadStep.run();
                    ReportTimer.getInstance().endPreprocess();
                    ReportTimer.getInstance().setResolution(imagePublishMission.width, imagePublishMission.height);
                }
            }, new PreProcessCallback(this, imagePublishMission));
            return;
        }
        onMissionFailed(imagePublishMission, -1, 0);
    }

    /**
     * Prints the stack trace and fails with -2, the same reason as a null compression result.
     */
    final void onPreProcessError(ImagePublishMission imagePublishMission, Throwable error) {
        error.printStackTrace();
        onMissionFailed(imagePublishMission, -2, 0);
    }

    private void doPublishImage(ImagePublishMission mission) {
        Logger.info("PublishManager", "doPublishImage " + mission.taskId);
        ReportTimer.getInstance().startPublish();
        long currentTimeMs = SystemClock.elapsedRealtime();
        // The white-border url is listed before the jpg url, and the description, dimensions and
        // task id come from the mission as filled in by earlier steps.
        this.requestId = VideoPostPuller.publishPost(mission.desc, "", mission.width, mission.height, new String[]{mission.thumbWhiteBorderUrl, mission.thumbJpgUrl}, "", mission.taskId, this.requestId, new PublishResponseHandler(this, mission, currentTimeMs));
    }

    final void onMissionProgress(Mission mission, int progress) {
        Logger.info("PublishManager", "onMissionProgress " + progress);
        mission.progress = progress;
        forEachListener(new ProgressCleaner(mission));
    }

    final void onMissionSuccess(Mission mission, long postId) {
        Logger.info("PublishManager", "onMissionSuccess");
        forEachListener(new SuccessNotifier(mission));
        removeNullListeners(mission);
        ReportTimer.getInstance().reportPost(postId);
    }

    final void onMissionFailed(Mission mission, int errReason, int internalReason) {
        Logger.info("PublishManager", "onMissionFailed errReason:" + errReason + ",internalReason:" + internalReason);
        forEachListener(new FailureNotifier(mission, errReason, internalReason));
        removeNullListeners(mission);
        ReportTimer.getInstance().reportError(errReason, internalReason);
    }

    private void removeNullListeners(Mission mission) {
        forEachListener(new CleanupListeners(mission));
    }
}
