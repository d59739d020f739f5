/*
 * Drives the video-detail comment panel: it forwards user actions on comments to a
 * CommentPresenter and turns the presenter's results into adapter updates, toasts, stat flags and
 * broadcasts. Per-video data comes from the PlaybackController exposed by the CommentComponentApi
 * found in the activity's component registry. Each step that needs that controller is skipped when
 * the lookup yields null. Several result callbacks first call isPanelUnavailable, so they never
 * touch a finishing activity or a missing adapter. The flags pendingSend, replyMode, listCleared
 * and needsReset carry state between sends, likes and deletions.
 */
package com.eldatia.share.ui.detail.comment.view;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.protocol.ChatTextTranslateRes;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.comment.CommentAdapter;
import com.eldatia.share.ui.detail.comment.CommentComponentApi;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;
import com.eldatia.share.ui.detail.comment.presenter.CommentPresenter;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.detail.utils.VideoBroadcasts;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.DetailCommentViewV2;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.ui.views.material.refresh.MaterialCircleProgressBar;
import com.eldatia.share.utils.EmptyViewHelper;
import com.eldatia.share.utils.PostNotifier;
import com.eldatia.share.utils.prefs.ImpeachCommentPrefs;
import com.eldatia.share.utils.storage.UserSession;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

/**
 * Controller class managing video comment panel logic.
 */
public final class DetailCommentPanel implements CommentActionListener, CommentView {

    private static final String TAG = "DetailCommentPanel";

    private View panelView;
    private RelativeLayout commentsContainer;
    private DetailCommentViewV2 commentView;
    private MaterialCircleProgressBar progressBar;
    private EmptyViewHelper viewHelper;
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    private CommentPresenter presenter;
    private AppBaseActivity activity;

    /**
     * Public so owners can fill it; the reset branch of onCommentSent empties it, and its null
     * check there lets the list stay unset.
     */
    public List<Long> selectedCommentIds;
    /**
     * Within this class it is only cleared, in the reset branch of onCommentSent.
     */
    public boolean replyMode;
    /**
     * Becomes true after onCommentSent wipes the list, and false again when a deletion leaves the
     * adapter empty.
     */
    private boolean listCleared;

    /**
     * Gates the post-send reset in onCommentSent; while false, a send made with the panel hidden
     * leaves the input and the list as they are.
     */
    private boolean needsReset;

    // Fetch current video info from component.
    private PlaybackController getCommentConfig() {
        // Yields null when no CommentComponentApi is registered, so every caller null-checks the
        // result before use.
        CommentComponentApi component = activity.getComponent()
                .findComponent(CommentComponentApi.class);
        return component == null ? null : component.getCommentInfo();
    }

    @Override
    public int getVideoOwnerUid() {
        PlaybackController config = getCommentConfig();
        // 0 is returned for the owner when no controller is available.
        return config == null ? 0 : config.getPosterUid();
    }

    /**
     * Raised when the current user likes a comment on their own video, and when a comment is sent
     * while the panel is visible; lowered only by the reset branch of onCommentSent.
     */
    public boolean pendingSend;

    public void dismissInput() {
        // Hides only when the soft-keyboard panel is showing, so a call with no keyboard shown
        // does nothing.
        if (commentView != null && commentView.isSoftKeyboardPanelShown()) {
            commentView.hideKeyboard(false);
        }
    }

    public boolean isPanelVisible() {
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Scroll list to the item at the given position.
     */
    @Override
    public void scrollToComment(VideoCommentItem commentItem, int position) {
        if (commentAdapter != null) {
            LogDelegate.warn(TAG, "removeToPosition position == " + position);
            // An out-of-range position skips the scroll, but the reply target below is still set.
            if (position >= 0 && position < commentAdapter.getItemCount()) {
                commentAdapter.clearHighlight();
                moveToPosition(recyclerView, position);
            }
        }
        commentView.setReply(commentItem, true);
    }

    // Jumps close to a far-off target first, then scrolls smoothly to it.
    private static void moveToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            try {
                // The adapter positions of the first and last attached children bound the visible
                // window.
                int firstItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                int lastItemPosition = recyclerView.getChildAdapterPosition(
                        recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                LogDelegate.info("RecyclerViewUtils",
                        "smoothMoveToPosition: firstItemPosition::" + firstItemPosition
                                + " lastItemPosition::" + lastItemPosition + "\n");
                // Example: first visible 20 and target 3 give a gap of 17, which exceeds 5, so the
                // list jumps to 8 and then smooth-scrolls the last five items; a gap of exactly 5
                // skips the jump.
                if (position < firstItemPosition) {
                    if (firstItemPosition - position > 5) {
                        recyclerView.scrollToPosition(position + 5);
                    }
                    recyclerView.smoothScrollToPosition(position);
                } else if (position <= lastItemPosition) {
                    // The target is on screen, so scrolling by its child's top offset brings that
                    // child to the top of the list.
                    int childIndex = position - firstItemPosition;
                    if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                        recyclerView.smoothScrollBy(0, recyclerView.getChildAt(childIndex).getTop());
                    }
                } else {
                    // Mirror case below the window: last visible 10 and target 30 jump to 25, then
                    // smooth-scroll to 30.
                    if (position - lastItemPosition > 5) {
                        recyclerView.scrollToPosition(position - 5);
                    }
                    recyclerView.smoothScrollToPosition(position);
                }
            } catch (Exception e) {
                // Any exception from reading children or scrolling is logged here and not passed
                // to the caller.
                LogDelegate.errorWithThrowable("RecyclerViewUtils", "smoothMoveToPosition", e);
            }
        }
    }

    /**
     * Handle translation callback result.
     */
    @Override
    public void onTranslateDone(int result) {
        LogDelegate.info(TAG, "handleTranslateCommentResult code = "
                + result);
        if (isPanelUnavailable()) {
            return;
        }
        // The adapter is refreshed for every result code, including FLAG_NONE, which shows no
        // toast.
        commentAdapter.notifyDataChanged();
        if (result != ChatTextTranslateRes.FLAG_NONE) {
            if (result == ChatTextTranslateRes.FLAG_SET) {
                ToastUtils.showToastWithDuration(
                        activity.getString(
                                R.string.commnunity_mdeiashare_details_comment_translate_limited), 0);
            } else if (result == ChatTextTranslateRes.FLAG_UNSET) {
                ToastUtils.showToastWithDuration(
                        activity.getString(
                                R.string.commnunity_mdeiashare_details_comment_translate_failed), 0);
            } else {
                // Any code other than FLAG_NONE, FLAG_SET or FLAG_UNSET falls through to the
                // network-unavailable toast.
                ToastUtils.showToastWithDuration(
                        activity.getString(R.string.network_not_available), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCommentSendFailed(int result, VideoCommentItem commentItem) {
        if (commentAdapter != null) {
            // The loading state is cleared even when no controller is found.
            commentAdapter.hideLoading();
        }

        PlaybackController config = getCommentConfig();
        if (config != null) {
            // A blacklisted item gets the blacklist toast; otherwise the failure is reported
            // to the presenter.
            if (config.isBlacklisted()) {
                ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(
                        R.string.community_comment_failed_black_list), Toast.LENGTH_SHORT);
            } else {
                if (presenter != null) {
                    presenter.reportComments(result, config.getEventIds(), commentItem);
                }
            }
        }
    }

    @Override
    public void onCommentAction(VideoCommentItem item, int replyType) {
        PlaybackController config = getCommentConfig();
        if (config != null && presenter != null) {
            // The send is dropped without any message to the user when either the controller or
            // the presenter is missing.
            presenter.sendComment(
                    item,
                    config.getEventIds(),
                    config.getMusicId(),
                    config.getSoundId(),
                    replyType
            );
        }
    }

    @Override
    public void onUserListAction(int type, List<UserAttrPair> list, int count, long cursor) {
        if (presenter != null) {
            presenter.loadLikers(type, list, count, cursor);
        }
    }

    @Override
    public void translateComment(VideoCommentItem item, int position) {
        LogDelegate.info(TAG, "translateComment");
        if (item != null && presenter != null) {
            presenter.reportComment(item, position);
        }
    }

    public void reloadComments() {
        if (commentAdapter != null) {
            // Items are cleared before the presenter releases its protocol state.
            commentAdapter.clearItems();
        }
        if (presenter != null) {
            presenter.releaseProtocol();
        }
    }

    @Override
    public void likeComment(VideoCommentItem item, byte direction) {
        PlaybackController config = getCommentConfig();
        // An item with uid 0 blocks the like entirely.
        if (config != null && item != null && item.uid != 0) {
            // Liking a comment on a video the current user posted raises pendingSend.
            if (UserSession.getUid() == config.getPosterUid()) {
                pendingSend = true;
            }
            // Feature flag 12 is recorded for the current play id before the presenter is called.
            VideoPlayerStatHelper.getInstance().markFeatureFlag(
                    PlayerController.getInstance().getPlayId(), 12);
            if (presenter != null) {
                presenter.likeComment(item, config.getPostId(), direction);
            }
        }
    }

    @Override
    public void onUserClick(int uid) {
        // Opens the tapped user's profile with the fixed source code 35.
        UserProfileActivity.startActivity(activity, uid, 35);
    }

    private boolean isPanelUnavailable() {
        // Guard for result callbacks: true when the activity is gone or finishing or no adapter
        // exists, so steps after a false result may dereference both.
        return activity == null || activity.isFinishedOrFinishing() || commentAdapter == null;
    }

    @Override
    public void onCommentSent(int type, VideoCommentItem commentItem) {
        if (isPanelUnavailable()) {
            return;
        }

        int commentCount = -1;
        PlaybackController config = getCommentConfig();
        if (config != null) {
            // The count is read after bind(commentItem, true), so it comes from the controller's
            // state following that call.
            config.bind(commentItem, true);
            commentCount = config.getCommentCount();
        }

        if (commentView != null) {
            commentView.fetchAtUserInfo();
        }

        // The broadcast fires only when a config supplied a non-negative comment count; -1 means
        // there was no config.
        if (commentItem != null && commentCount >= 0) {
            VideoBroadcasts.broadcastCommentCountChanged(commentItem.postId, commentCount);
        }
        // type is applied to the adapter's count as a delta; for example a count of 12 with type 1
        // becomes 13.
        commentAdapter.setCommentCount(commentAdapter.getCommentCount() + type);
        if (commentItem != null) {
            // replyType 0 records stat flag 3, and any other reply type records 4.
            VideoPlayerStatHelper.getInstance().setAudioFlag(
                    PlayerController.getInstance().getPlayId(),
                    commentItem.replyType == 0 ? 3 : 4
            );
        }

        // While the panel is visible the reset is deferred: pendingSend is raised and the list and
        // input stay as they are.
        if (isPanelVisible()) {
            pendingSend = true;
            return;
        }

        // Clear comment list after sending if needed.
        if (needsReset) {
            if (commentView != null) {
                commentView.resetCommentInput();
                commentView.clearAtInfo();
            }
            if (commentAdapter != null) {
                commentAdapter.clearAll();
            }
            if (selectedCommentIds != null) {
                selectedCommentIds.clear();
            }
            // The reset leaves listCleared true and both pendingSend and replyMode false before
            // the presenter releases its protocol state.
            listCleared = true;
            pendingSend = false;
            replyMode = false;
            if (presenter != null) {
                presenter.releaseProtocol();
            }
        }
    }

    /**
     * Handle failure callback when publishing a comment.
     */
    @Override
    public void onCommentFailed(int count, int errorCode) {
        LogDelegate.info(TAG, "onPublishCommentFailed reason = " +
                errorCode);
        if (isPanelUnavailable()) {
            return;
        }

        // count is applied as a delta, so a negative value lowers the shown total; for example 8
        // plus -1 gives 7.
        commentAdapter.setCommentCount(commentAdapter.getCommentCount() + count);

        // Code 10 gets a sensitive-word dialog whose dismissal goes to a DismissListener holding
        // this panel; code 12 marks the controller blacklisted, and onCommentSendFailed separately
        // consults isBlacklisted; other codes only adjust the count.
        if (errorCode == 10) {

            MDDialog dialog = MDDialog.newBuilder()
                    .content(R.string.community_comment_failed_contain_sensitive_word)
                    .withoutTitle()
                    .positiveText(R.string.str_got_it)
                    .cancelable(true)
                    .callback(new DismissListener(this))
                    .build();
            // The dialog is shown on the activity that isPanelUnavailable has just confirmed is
            // not finishing.
            dialog.showWithActivity(activity);

        } else if (errorCode == 12) {
            PlaybackController config = getCommentConfig();
            if (config != null) {
                config.markBlacklisted();
                ToastUtils.showToastResId(R.string.community_comment_failed_black_list, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Handle callback after deleting a comment.
     */
    @Override
    public void onCommentFlagged(VideoCommentItem comment,
            int position, boolean success) {
        LogDelegate.info(TAG, "handleDeleteCommentResult success = "
                + success);
        if (isPanelUnavailable()) {
            return;
        }

        ToastUtils.showToastWithDuration(
                activity.getString(success
                        ? R.string.vs_comment_delect_suc
                        : R.string.vs_comment_delect_fail), 0);

        // A failed deletion stops after the toast, leaving the list, counts and broadcasts
        // unchanged.
        if (!success) {
            return;
        }

        // A stale or out-of-range position skips the removal, but the count update and broadcasts
        // below still run.
        if (position >= 0 && position < commentAdapter.getItemCount()) {
            commentAdapter.removeItem(position);
            commentAdapter.notifyDataChanged();
        }

        int commentCount = -1;
        PlaybackController config = getCommentConfig();
        if (config != null) {
            // bind with false is the deletion counterpart of the bind(..., true) call in
            // onCommentSent.
            config.bind(comment, false);
            commentCount = config.getCommentCount();
        }

        // PostNotifier runs even when comment is null; the broadcast below needs a non-null
        // comment and a count of at least 0.
        PostNotifier.sendCommentChanged(comment);

        if (comment != null && commentCount >= 0) {
            VideoBroadcasts.broadcastCommentCountChanged(comment.postId, commentCount);
        }

        // Re-render if list is empty after deletion.
        if (commentAdapter.getItemCount() != 0) {
            return;
        }
        // An empty list switches to the no-comments view: the list is hidden, the spinner and
        // helper are cleared, then the empty message is placed in commentsContainer.
        listCleared = false;
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.hide();
        viewHelper.hide();
        viewHelper.showNoComments(commentsContainer);
    }

    @Override
    public void onLikeUpdated(long postId, VideoCommentItem commentItem) {
        // Relays the like change to other screens through a broadcast limited to this app.
        broadcastCommentLikeChanged(activity, postId, commentItem);
    }

    /**
     * Broadcast event when a comment's like status changes.
     */
    private static void broadcastCommentLikeChanged(Context context,
            long postId, @NonNull VideoCommentItem commentItem) {
        Log.w("masala-broadcast", "broadcastCommentLikeChanged postId = " + postId);
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_LIKE_CHANGE");
        // setPackage limits delivery to receivers in this application package.
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_video_id", postId);
        // Receivers read the post id, comment id, like id and like count from these extras.
        intent.putExtra("key_video_comment_id", commentItem.commentId);
        intent.putExtra("key_video_comment_like_id", commentItem.likeIdByGetter);
        intent.putExtra("key_video_comment_like_count", commentItem.likeCount);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReplyUpdated(int uid, long commentId, boolean success) {
        LogDelegate.info(TAG, "handleImpeachCommentResult success = " + success);
        if (isPanelUnavailable()) {
            return;
        }
        // Only successful reports are stored in prefs, keyed by the uid and the comment id.
        if (success) {
            ImpeachCommentPrefs.addImpeachCommentId(activity, uid, commentId);
        }

        ToastUtils.showToastWithDuration(
                activity.getString(success
                        ? R.string.live_room_popup_impeach_done
                        : R.string.live_room_popup_impeach_failed), 0);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Delegates to the activity, so activity must be set before the lifecycle is queried.
        return activity.getLifecycle();
    }
}
