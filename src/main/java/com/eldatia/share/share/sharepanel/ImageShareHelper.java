/*
 * Share-panel helper for sharing a post as an image. populateDialog fills the dialog, and
 * onTargetSelected and handleEntryClick route a picked entry into shareImage. shareImage either
 * reuses an image already saved for the post or builds a watermark through AvatarLoadListener,
 * CoverLoadListener, ImageWatermarkCallback and SaveBitmapTask, which saves it with saveBitmap and
 * passes it to fillApkAndShare. startShare posts ShareFileTask to the UI thread to dispatch the
 * item. The file name depends only on the post id, so a second share of the same post finds the
 * file already present.
 */
package com.eldatia.share.share.sharepanel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.share.MediaSaver;
import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.report.ShareActionReporter;
import com.eldatia.share.share.report.ShareItemReporter;
import com.eldatia.share.share.social.InstagramStoryHelper;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.AppBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.FileUtils;
import sg.bigo.common.IoUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class ImageShareHelper extends ShareHelper {
    ImageShareHelper(AppBaseActivity appBaseActivity, int i, ShareHelper.ShareTarget shareTarget, ShareDialog2.OnShareTargetListener onShareTargetListener) {
        super(appBaseActivity, i, shareTarget, onShareTargetListener);
    }

    @Override
    protected final void populateDialog() {
        ShareTargets.getInstance();
        // Id 147 is excluded from category 2 when shareImageToStory, called with null content and
        // false, returns false. Id 32 is excluded in every case.
        if (!InstagramStoryHelper.shareImageToStory(this.activity, null, null, false)) {
            ShareTargets.addExcludedIds(2, Arrays.asList(new Integer[]{Integer.valueOf(147)}));
        }
        ShareTargets.addExcludedIds(2, Arrays.asList(new Integer[]{Integer.valueOf(32)}));
        this.dialog.setWindowed(containsFlags(this.shareType, 8));
        setDialogDim();
        // The exclusions above are registered before getVisibleTargets is read for the share
        // items. Flag 8 selects windowed mode, and flag 64 is passed to createSimpleEntries.
        this.dialog.setMoreItems(createSimpleEntries(containsFlags(this.shareType, 64)));
        this.dialog.setShareItems(ShareTargets.getVisibleTargets());
        reportEvent((byte) 1);
    }

    @Override
    protected final void startShare(ShareItem shareItem) {
        Log.w("masala-share", "startShare postId = " + (this.target == null ? 0 : this.target.getPostId()));
        // Dispatch runs inside ShareFileTask on the UI thread, not on the caller's thread.
        ThreadUtils.runOnUiThread(new ShareFileTask(this, shareItem));
    }

    @Override
    public final void onTargetSelected(com.eldatia.share.share.entry.ShareTarget shareTarget) {
        super.onTargetSelected(shareTarget);
        // Nothing happens unless checkStoragePermission returns true. A target compatible with an
        // empty requirement list shares at once, but only when it is an others target or
        // ShareIntents.canShareImage accepts it. Incompatible targets go to handleEntryClick.
        if (checkStoragePermission(shareTarget)) {
            reportEvent((byte) 2);
            if (shareTarget.isCompatibleWith(new int[0])) {
                if (shareTarget.isOthersTarget() || ShareIntents.canShareImage(this.activity, shareTarget)) {
                    shareImage();
                    reportEvent((byte) 3);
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
        // Only id 148 triggers a share here, reported as event 4. Every other id stops after the
        // base handling.
        switch (shareTarget.id) {
            case 148:
                shareImage();
                reportEvent((byte) 4);
                return;
            default:
                return;
        }
    }

    private void shareImage() {
        VideoPost videoPost;
        // The whole method is skipped when checkNetworkAndToast returns false.
        if (NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.no_network_connection))) {
            if (isFileReady(getImagePath())) {
                if (this.shareEntry.isSaveTarget()) {
                    ToastUtils.showToastResId(R.string.saved_to_album, 0);
                    return;
                }
                TaskScheduler.getInstance().execute(TaskType.IO, new Runnable() {
                    @Override
                    public final void run() {
                        ShareItem create = ShareItem.create(ImageShareHelper.this.shareEntry, "", "", null, ImageShareHelper.this.shareContent, "image/*");
                        create.uris.add(FileUriUtils.getUri(new File(ImageShareHelper.this.getImagePath())));
                        ImageShareHelper.this.fillApkAndShare(create);
                    }
                });
                return;
            }
            // The post comes from target.videoPost when present, otherwise from converting
            // target.videoItem. A null result fails through the callback before any view is
            // inflated.
            if (this.target.hasVideoPost()) {
                videoPost = this.target.videoPost;
            } else {
                videoPost = this.target.videoItem.toVideoPost();
            }
            WatermarkHelper.WatermarkCallback imageWatermarkCallback = new ImageWatermarkCallback(this);
            if (videoPost == null) {
                imageWatermarkCallback.onFailure();
                return;
            }
            // Render the watermark layout off-screen and draw it into a bitmap once the images are loaded
            View inflate = LayoutInflater.from(AppContextHolder.getCurrentActivity()).inflate(R.layout.layout_watermark_wrapper, null);
            WatermarkHelper.WatermarkViews watermarkViews = new WatermarkHelper.WatermarkViews(inflate);
            inflate.setDrawingCacheEnabled(true);
            watermarkViews.nameView.setText(videoPost.nick_name);
            watermarkViews.descView.setText(videoPost.msg_text);
            // An empty cover url fails the watermark, while an empty avatar url falls back to the
            // default contact avatar resource uri.
            if (TextUtils.isEmpty(videoPost.getCoverUrl())) {
                LogDelegate.info("Watermark", "cover null");
                imageWatermarkCallback.onFailure();
                return;
            }
            String posterSmallAvatar = videoPost.getPosterSmallAvatar();
            if (TextUtils.isEmpty(posterSmallAvatar)) {
                posterSmallAvatar = ResourceUtils.getResourceUri(R.drawable.default_contact_avatar).toString();
                LogDelegate.info("Watermark", "default avatar");
            }
            // Only the avatar is fetched here. The cover fetch starts from AvatarLoadListener
            // after the avatar succeeds, so the two loads run one after the other.
            FrescoHelper.fetchAsync(posterSmallAvatar, new AvatarLoadListener(imageWatermarkCallback, videoPost, watermarkViews, inflate));
        }
    }

    final String getImagePath() {
        // For post id 42 this is the camera directory followed by Masala_42.jpg. isFileReady above
        // and SaveBitmapTask both use this same path.
        return getCameraDir() + File.separator + "Masala_" + this.target.getPostId() + ".jpg";
    }

    final boolean saveBitmap(Bitmap bitmap, String path) {
        // Returns false without writing when the path has no extension or the bitmap is null.
        if (FileUtils.getFileExtension(path).equals("")) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(path));
            // The bitmap is written as JPEG at quality 90, then MediaSaver.addImage is called with
            // the file, and true is returned after both calls. The stream is closed in finally on
            // every path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            MediaSaver.addImage(new File(path), this.activity);
            return true;
        } catch (FileNotFoundException unused) {
            unused.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Event 1 comes from populateDialog, 2 from onTargetSelected, 3 after an immediate shareImage
     * and 4 after entry 148. Events 1 and 2 are sent only when existAction reports
     * ShareItemReporter action 3 or 4 respectively. Event 2 sends type 1 for a save target and 2
     * otherwise, and event 4 ends the action without a channel.
     */
    private void reportEvent(byte event) {
        if (event == 1) {
            if (LikeBaseReporter.existAction(ShareItemReporter.class, 3)) {
                List joinEntryIds = createSimpleEntries(containsFlags(this.shareType, 64));
                ShareTargets.getInstance();
                joinEntryIds.addAll(ShareTargets.getVisibleTargets());
                ShareItemReporter.ofType((byte) 3).with("iconshow", joinEntryIds(joinEntryIds)).report();
            }
        } else if (event == 2) {
            if (LikeBaseReporter.existAction(ShareItemReporter.class, 4)) {
                ShareItemReporter.ofType((byte) 4).with("type", !this.shareEntry.isSaveTarget() ? (byte) 2 : (byte) 1).with("share_source", ShareItemReporter.toShareType(this.shareEntry.id)).report();
            }
        } else if (event == 3) {
            ShareActionReporter.getInstance(ShareActionReporter.class).with("channel", ShareActionReporter.toReportType(this.shareEntry.id)).reportActionStart();
        } else if (event == 4) {
            ShareActionReporter.getInstance(ShareActionReporter.class).reportActionEnd();
        }
    }
}
