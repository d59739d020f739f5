/*
 * Base class for share panels. show2 fills and shows a ShareDialog2 that reports each pick back to
 * onTargetSelected, and subclasses handle entries through handleEntryClick, handleSaveEntry,
 * fillApkAndShare and startShare. State is shared across these calls through fields:
 * onTargetSelected sets shareEntry and shareContent, and later steps read them. Storage permission
 * requests go through StoragePermissionCallback, which calls onTargetSelected again once the
 * permission is granted. Save entries go through PublishRequester, and PublishShareCallback
 * broadcasts the new share count.
 */
package com.eldatia.share.share.sharepanel;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.apk.ApkShareHelper;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.impeach.ImpeachDialogs;
import com.eldatia.share.share.publish.PublishRequester;
import com.eldatia.share.share.social.FacebookShare;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.VideoDetailDeleter;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ResourceUtils;
import sg.bigo.log.LogDelegate;

/**
 * Helps show the share dialog and share the target. {@link #create} picks
 * {@link VideoShareHelper}, {@link ImageShareHelper} or {@link PlainShareHelper} from the flags of the share type.
 */
public abstract class ShareHelper implements ShareDialog2.OnShareTargetListener {


    /**
     * Cached result of getCameraDir; stays null until a directory is found or created.
     */
    private static String   cameraPath;


    AppBaseActivity                                 activity;
    /**
     * Bit flags: bits 1, 2 and 4 choose the subclass in create, and show2 also passes the whole
     * value to the dialog as its gravity.
     */
    int                                             shareType;
    ShareTarget                                     target;
    ShareDialog2                                    dialog;
    private ShareDialog2.OnShareTargetListener      listener;

    /**
     * The entry chosen last in onTargetSelected. It is null until then and is read by
     * fillApkAndShare and PublishShareCallback.
     */
    com.eldatia.share.share.entry.ShareTarget       shareEntry;
    String                                          shareContent;

    /**
     * Created on the first save, so its sent-post set lasts as long as this helper.
     */
    private PublishRequester                        publisher;


    ShareHelper(AppBaseActivity publicActivity, int type, ShareTarget shareTarget, ShareDialog2.OnShareTargetListener shareTargetListener) {
        shareType = type;
        activity  = publicActivity;
        target    = shareTarget;
        listener  = shareTargetListener;
        // The dialog is built from the activity at once, so a helper needs an activity even if it
        // is never shown.
        dialog    = new ShareDialog2(activity);
    }


    /**
     * Wraps either a list item or a full post. The getters prefer videoItem when both fields are
     * set and return 0 when neither is.
     */
    public static final class ShareTarget {

        public VideoSimpleItem videoItem;
        public VideoPost       videoPost;

        public ShareTarget(VideoSimpleItem videoSimpleItem) {
            videoItem = videoSimpleItem;
        }

        public ShareTarget(VideoPost videoPost) {
            this.videoPost = videoPost;
        }

        public final boolean hasVideoItem() {
            return null != videoItem;
        }

        public final boolean hasVideoPost() {
            return null != videoPost;
        }

        public final long getPosterUid() {
            return hasVideoItem() ? videoItem.poster_uid : hasVideoPost() ? videoPost.poster_uid : 0;
        }

        public final long getPostId() {
            return hasVideoItem() ? videoItem.post_id : hasVideoPost() ? videoPost.post_id : 0;
        }
    }

    public static <T extends ShareHelper> T create(AppBaseActivity publicActivity, int type, ShareTarget target, ShareDialog2.OnShareTargetListener listener) {
        // Runs on every call, even when no subclass matches.
        ShareTargets.enable();
        ShareHelper helper = null;
        // Checked in the order 1, 2, 4: type 3 gives a video helper, type 6 gives an image helper,
        // and a type with none of these bits returns null.
        if (containsFlags(type, 1)) {
            helper = new VideoShareHelper(publicActivity, type, target, listener);
        } else if (containsFlags(type, 2)) {
            helper = new ImageShareHelper(publicActivity, type, target, listener);
        } else if (containsFlags(type, 4)) {
            helper = new PlainShareHelper(publicActivity, type, target, listener);
        }
        // Unchecked cast: a caller that expects a different subclass gets a ClassCastException at
        // its own assignment.
        return (T)helper;
    }

    /**
     * The listener is set before populateDialog, and show runs only when the dialog is not already
     * visible, so a repeat call fills the dialog again without showing it twice.
     */
    public final void show2() {
        dialog.setDialogGravity(shareType);
        dialog.setListener(this);
        populateDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected abstract void populateDialog();

    /**
     * Entries come in the order report, save, delete. For a video dialog whose poster is the
     * signed-in user the ids are 1003, 148, 1002; for another poster only report and save appear;
     * without the video flag only save appears.
     */
    final List<com.eldatia.share.share.entry.ShareTarget> createSimpleEntries(final boolean isDialogToVideo) {
        List<com.eldatia.share.share.entry.ShareTarget> entryList = new ArrayList<>();

        if (isDialogToVideo) {
            com.eldatia.share.share.entry.ShareTarget shareEntry = new com.eldatia.share.share.entry.ShareTarget(R.drawable.btn_more_report_nor, R.string.illegal_video_report, 1003, 103);
            entryList.add(shareEntry);
        }

        com.eldatia.share.share.entry.ShareTarget shareEntry = new com.eldatia.share.share.entry.ShareTarget(R.drawable.btn_share_save_nor, R.string.save, 148, 14);
        entryList.add(shareEntry);

        if (isDialogToVideo) {
            final long posterId = target.getPosterUid();
            if (posterId == UserSession.getUid()) {
                shareEntry = new com.eldatia.share.share.entry.ShareTarget(R.drawable.btn_more_delete_nor, R.string.v_del_video, 1002, 102);
                entryList.add(shareEntry);
            }
        }

        return entryList;
    }

    /**
     * True only when every given flag bit is set, and true when no flags are given. Example: (5,
     * 1) is true, while (5, 1, 2) is false.
     */
    static boolean containsFlags(int integer, int... shareTypes) {
        for (int eachType : shareTypes) {
            if ((integer & eachType) == 0) {
                return false;
            }
        }
        return true;
    }

    static boolean isFileReady(String path) {
        // A null or empty path counts as not ready without touching the file system.
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        return null != file && file.exists();
    }

    final void handleSaveEntry(com.eldatia.share.share.entry.ShareTarget entry) {
        // Only entries compatible with 148 send a request. The entry id becomes the platform, so
        // PublishRequestCallback does not add a save (148) to the sent set.
        if (entry.isCompatibleWith(148)) {
            if (null == publisher) {
                publisher = new PublishRequester();
            }
            final int ownIntId = UserSession.getUid();
            // The poster uid is narrowed from long to int for the request.
            publisher.sendRequest(entry.id, ownIntId, target.getPostId(), (int) target.getPosterUid(), new PublishShareCallback(this));
        }
    }

    /**
     * Joins the ids with "|", for example 1003|148|1002; an empty list gives "".
     */
    static String joinEntryIds(List<com.eldatia.share.share.entry.ShareTarget> entryList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entryList.size(); i++) {
            sb.append(entryList.get(i).id);
            if (i < entryList.size() - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    @CallSuper
    protected void handleEntryClick(com.eldatia.share.share.entry.ShareTarget entry) {
        // Only delete (1002) and report (1003) are handled here; subclasses must call super and
        // handle the other ids themselves.
        switch (entry.id) {
            case 1002:
                // Delete own video
                VideoDetailDeleter.confirmDelete(activity, target.getPostId());
                break;
            case 1003:
                target.getPosterUid();
                target.getPostId();
                ImpeachDialogs.showImpeachDialog(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share text and passes the selected entry on to the listener.
     */
    @CallSuper
    @Override
    public void onTargetSelected(com.eldatia.share.share.entry.ShareTarget entry) {
        // Rebuilt on every pick: the eight arguments fill the placeholders of share_content, and a
        // fixed store page address is appended.
        shareContent = ResourceUtils.getString(R.string.share_content, "\ud83c\uddee\ud83c\uddf3", "\ud83d\ude0f", "\ud83d\ude06", "\ud83d\udd25", "\ud83d\udc47", "\ud83d\udc47", "\ud83d\udc49", "\ud83d\udc49")
                + "https://play.google.com/store/apps/details?id=com.eldatia.share";
        // Set before the listener call, so the listener and the later share steps see the current
        // entry.
        shareEntry = entry;
        if (null != listener) {
            listener.onTargetSelected(entry);
        }
    }

    final boolean checkStoragePermission(com.eldatia.share.share.entry.ShareTarget entry) {
        // Ask for the storage permission first when the entry needs it and it is not granted yet
        if (ShareTargets.isAvailable(entry) && !PermissionUtils.hasPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 100 must match the check in StoragePermissionCallback, which calls
            // onTargetSelected again with this entry once the permission is granted.
            activity.doWithPermission(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new StoragePermissionCallback(this, entry));
            // false means the share waits until the permission result arrives.
            return false;
        } else {
            return true;
        }
    }

    final void setDialogDim() {
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            /* Dim the background behind the dialog. */
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
        }
    }

    final void fillApkAndShare(ShareItem target) {
        // For entries accepted by this shareEntry check, the app's APK is written with a channel
        // name picked by whether the entry matches id 155.
        if (shareEntry.isXenderOrShareIt()) {
            final File     apkFile     = ApkShareHelper.createShareApk("Masala_Made_for_Indian_only\ud83c\uddee\ud83c\uddf3");
            final String   channelName = shareEntry.matchesAnyId(155) ? "share_shareit" : "share_xender";
            WalleChannelUtil.writeChannel(apkFile, channelName);
            // When no APK file came back, the item keeps its text and startShare still runs.
            if (null != apkFile) {
                target.text = null;
                target.mimeType = "*/*";
                target.uris.add(FileUriUtils.getUri(apkFile));
            }
            LogDelegate.info("ShareHelper", "fillApkAndShare: apkFile = " + apkFile);
        }

        startShare(target);
    }

    protected abstract void startShare(ShareItem target);

    /**
     * Prefers DCIM/Camera if it exists, otherwise DCIM, creating that folder if needed. The result
     * is cached, but when neither works null is returned and the next call tries again.
     */
    static String getCameraDir() {
        if (null != cameraPath) {
            return cameraPath;
        }

        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (path.exists()) {
            cameraPath = path.getAbsolutePath();
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (path.exists() || path.mkdirs()) {
                cameraPath = path.getAbsolutePath();
            }
        }

        return cameraPath;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 64207 is forwarded, and only once FacebookShare has set its callback
        // manager.
        if (FacebookShare.callbackManager != null && requestCode == 64207) {
            FacebookShare.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
