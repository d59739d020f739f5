/*
 * Share-panel helper for sharing a post as a video. populateDialog fills the dialog, and
 * onTargetSelected and handleEntryClick route a pick into shareVideo. shareVideo reuses a video
 * already saved for the post or starts a PublishManager download to getVideoPath, whose status
 * VideoShareCallback follows. progressDialog and videoWatermarker are shared with
 * VideoShareCallback and ShareClickListener, and the download object is created once and reused.
 * startShare dispatches on the calling thread, and reportEvent sends the panel's statistics.
 */
package com.eldatia.share.share.sharepanel;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.impeach.ImpeachDialogs;
import com.eldatia.share.share.publish.PublishListener;
import com.eldatia.share.share.publish.PublishManager;
import com.eldatia.share.share.report.ShareActionReporter;
import com.eldatia.share.share.report.ShareItemReporter;
import com.eldatia.share.share.social.InstagramStoryHelper;
import com.eldatia.share.share.social.ShareDispatcher;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.VideoBroadcasts;
import com.eldatia.share.ui.widget.DownloadProgressDialog;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.Logger;

public final class VideoShareHelper extends ShareHelper {
    /**
     * Built in shareVideo on the download path. VideoShareCallback shows it, dismisses it and sets
     * its progress.
     */
    DownloadProgressDialog progressDialog;
    /**
     * Created lazily in shareVideo and kept afterwards so ShareClickListener can cancel it. It is
     * null until the first download.
     */
    PublishListener videoWatermarker;

    VideoShareHelper(AppBaseActivity baseActivity, int i, ShareHelper.ShareTarget shareTarget, ShareDialog2.OnShareTargetListener onShareTargetListener) {
        super(baseActivity, i, shareTarget, onShareTargetListener);
    }

    @Override
    protected final void populateDialog() {
        ShareTargets.getInstance();
        // Id 147 is excluded from category 1 when shareVideoToStory, called with null content and
        // false, returns false, and id 146 is always excluded. Both are registered before
        // getVisibleTargets is read below.
        if (!InstagramStoryHelper.shareVideoToStory(this.activity, null, null, false)) {
            ShareTargets.addExcludedIds(1, Arrays.asList(new Integer[]{Integer.valueOf(147)}));
        }
        ShareTargets.addExcludedIds(1, Arrays.asList(new Integer[]{Integer.valueOf(146)}));
        this.dialog.setWindowed(containsFlags(this.shareType, 8));
        setDialogDim();
        this.dialog.setMoreItems(createSimpleEntries(containsFlags(this.shareType, 64)));
        this.dialog.setShareItems(ShareTargets.getVisibleTargets());
        reportEvent((byte) 1, new Object[0]);
    }

    private void shareVideo() {
        String videoPath;
        // Nothing runs unless checkNetworkAndToast returns true.
        if (NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.no_network_connection))) {
            // A video already at getVideoPath is reused. A save target only gets the saved toast,
            // and other targets get a video/mp4 item built on the IO executor, with the file uri
            // passed to create and also added to uris.
            if (isFileReady(getVideoPath())) {
                if (this.shareEntry.isSaveTarget()) {
                    ToastUtils.showToastResId(R.string.saved_to_album, 0);
                    return;
                }
                TaskScheduler.getInstance().execute(TaskType.IO, new Runnable() {
                    @Override
                    public final void run() {
                        ShareItem create = ShareItem.create(VideoShareHelper.this.shareEntry, "", "", FileUriUtils.getUri(new File(VideoShareHelper.this.getVideoPath())), VideoShareHelper.this.shareContent, "video/mp4");
                        create.uris.add(FileUriUtils.getUri(new File(VideoShareHelper.this.getVideoPath())));
                        VideoShareHelper.this.fillApkAndShare(create);
                    }
                });
                return;
            }
            try {
                // The dialog is created with a cancel label but not shown here.
                // VideoShareCallback.onPublishFailed is what calls show.
                this.progressDialog = new DownloadProgressDialog(this.activity, AppContextHolder.getContext().getString(R.string.cancel));
                this.progressDialog.setOnMessageClickListener(new ShareClickListener(this));
                this.progressDialog = this.progressDialog;
                if (this.videoWatermarker == null) {
                    this.videoWatermarker = new PublishManager();
                }
                PublishListener publishListener = this.videoWatermarker;
                long postId = this.target.getPostId();
                ShareHelper.ShareTarget shareTarget = this.target;
                // videoItem takes priority over videoPost for both urls, and each url is empty
                // when the target has neither.
                if (shareTarget.hasVideoItem()) {
                    videoPath = shareTarget.videoItem.video_url;
                } else {
                    videoPath = shareTarget.hasVideoPost() ? shareTarget.videoPost.video_url : "";
                }
                String waterVideoUrl;
                if (shareTarget.hasVideoItem()) {
                    waterVideoUrl = shareTarget.videoItem.waterVideoUrl;
                } else {
                    waterVideoUrl = shareTarget.hasVideoPost() ? shareTarget.videoPost.getWaterVideoUrl() : "";
                }
                // Download the watermarked video when it exists and differs from the plain one
                if (!TextUtils.isEmpty(waterVideoUrl) && !TextUtils.equals(waterVideoUrl, videoPath)) {
                    Logger.info("[WaterUrl]", "waterurl " + waterVideoUrl);
                } else {
                    Logger.info("[WaterUrl]", "videourl " + videoPath);
                    // For example, an empty watermark url with a video url of a/b.mp4 downloads
                    // a/b.mp4.
                    waterVideoUrl = videoPath;
                }
                // The download writes to getVideoPath, the same path that isFileReady checks
                // above. Any exception during this setup is caught and only printed.
                publishListener.start(postId, waterVideoUrl, getVideoPath(), new VideoShareCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void startShare(ShareItem shareItem) {
        Log.w("masala-share", "startShare postId = " + (this.target == null ? 0 : this.target.getPostId()));
        // The selected entry picks the branch. A save target broadcasts a save-count change only
        // for non-visitors, an entry for which isXenderOrShareIt is true uses shareMultipleImages,
        // and other targets use ShareDispatcher.shareByType. handleSaveEntry runs after all three.
        if (this.shareEntry.isSaveTarget()) {
            if (!UserSession.isVisitor()) {
                VideoBroadcasts.broadcastSaveCountChanged(this.target.getPostId());
            }
        } else if (this.shareEntry.isXenderOrShareIt()) {
            com.eldatia.share.share.social.ShareHelper.shareMultipleImages(this.activity, shareItem);
        } else {
            ShareDispatcher.shareByType(this.activity, shareItem);
        }
        handleSaveEntry(this.shareEntry);
    }

    @Override
    public final void onTargetSelected(@NonNull com.eldatia.share.share.entry.ShareTarget shareTarget) {
        super.onTargetSelected(shareTarget);
        // Requires storage permission. Compatible targets share at once when they are others
        // targets or canShareVideo accepts them, reporting event 3 before the download starts.
        // Incompatible targets go to handleEntryClick.
        if (checkStoragePermission(shareTarget)) {
            reportEvent((byte) 2, new Object[0]);
            if (shareTarget.isCompatibleWith(new int[0])) {
                if (shareTarget.isOthersTarget() || ShareIntents.canShareVideo(this.activity, shareTarget)) {
                    reportEvent((byte) 3, new Object[0]);
                    shareVideo();
                    return;
                }
                return;
            }
            handleEntryClick(shareTarget);
        }
    }

    @Override
    protected final void handleEntryClick(com.eldatia.share.share.entry.ShareTarget shareTarget) {
        super.handleEntryClick(shareTarget);
        switch (shareTarget.id) {
            // Id 148 reports event 4 and shares. Id 1003 opens the impeach dialog unless the
            // visitor login guide is shown.
            case 148:
                reportEvent((byte) 4, new Object[0]);
                shareVideo();
                return;
            case 1003:
                // showLoginGuideIfVisitor is called with 301, and a true result ends the click
                // with no dialog.
                if (this.activity != null && LoginUtils.showLoginGuideIfVisitor(this.activity, 301)) {
                    return;
                }
                AppBaseActivity activity = this.activity;
                this.target.getPosterUid();
                this.target.getPostId();
                ImpeachDialogs.showImpeachDialog(activity);
                return;
            default:
                return;
        }
    }

    final String getVideoPath() {
        // For post id 42 this is the camera directory followed by Masala_42.mp4, so each post maps
        // to one saved video.
        return getCameraDir() + File.separator + "Masala_" + this.target.getPostId() + ".mp4";
    }

    /**
     * The event byte selects which report is sent: 1 panel shown, 2 entry tapped, 3/4 action start
     * or end, 5 download start, 6 download failure; for 6, args[0] must be an Integer.
     */
    public final void reportEvent(byte event, Object... args) {
        // Event 1 also marks feature flag 5 on the current play id and is reported only when
        // existAction confirms ShareItemReporter action 3. Event 2 likewise needs action 4.
        if (event == 1) {
            VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 5);
            if (LikeBaseReporter.existAction(ShareItemReporter.class, 3)) {
                List joinEntryIds = createSimpleEntries(containsFlags(this.shareType, 64));
                ShareTargets.getInstance();
                joinEntryIds.addAll(ShareTargets.getVisibleTargets());
                ShareItemReporter.ofType((byte) 3).with("iconshow", joinEntryIds(joinEntryIds)).report();
            }
        } else if (event == 2) {
            if (LikeBaseReporter.existAction(ShareItemReporter.class, 4)) {
                ShareItemReporter.ofType((byte) 4).with("type", this.shareEntry.isSaveTarget() ? (byte) 1 : (byte) 2).with("share_source", ShareItemReporter.toShareType(this.shareEntry.id)).report();
            }
        } else if (event == 3) {
            // Event 3 sets download page code sb02 and event 4 sets db03, before the action start
            // or end is sent with the channel.
            ViewPageTrackStat.getInstance().setDownloadPageCode("sb02");
            ShareActionReporter.getInstance(ShareActionReporter.class).with("channel", ShareActionReporter.toReportType(this.shareEntry.id)).reportActionStart();
        } else if (event == 4) {
            ViewPageTrackStat.getInstance().setDownloadPageCode("db03");
            ShareActionReporter.getInstance(ShareActionReporter.class).with("channel", ShareActionReporter.toReportType(this.shareEntry.id)).reportActionEnd();
        } else if (event == 5) {
            // Event 5 comes from VideoShareCallback.onPublishFailed. It sends type 2 for a
            // non-save target and 1 otherwise, then marks the download page.
            ShareItemReporter.ofType((byte) 5).with("type", !this.shareEntry.isSaveTarget() ? (byte) 2 : (byte) 1).report();
            ViewPageTrackStat.getInstance().markDownloadPage();
        } else if (event == 6) {
            // Failure code 3 sends nothing. Otherwise, no network gives fail_result 10 whatever
            // the code, code 1 gives 11, and any other code gives 7. For example, code 2 with a
            // connection reports 7.
            int failCode = ((Integer) args[0]).intValue();
            if (failCode != 3) {
                ShareItemReporter with = ShareItemReporter.ofType((byte) 7).with("type", this.shareEntry.isSaveTarget() ? (byte) 1 : (byte) 2);
                if (!NetworkUtils.isNetworkConnected()) {
                    with.with("fail_result", (byte) 10).report();
                } else if (failCode == 1) {
                    with.with("fail_result", (byte) 11).report();
                } else {
                    with.with("fail_result", (byte) 7).report();
                }
            }
        }
    }
}
