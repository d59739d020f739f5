/*
 * Push notification settings screen. Each toggle row flips an in-memory flag and redraws its
 * button, then sends the full set of flags to the user service when the network is up;
 * PushSaveCallback stores them locally on success. When the service is created, the flags are read
 * from local preferences and then refreshed from the server through PushSettingsCallback, which
 * may overwrite flags and buttons later. On stop, if any toggle was touched, the final states are
 * reported as statistics.
 */
package com.eldatia.share.ui.settings.push;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.CallbackWrapper;
import com.eldatia.share.proto.SafeCallbackProxy;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.stat.StatReporter;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.util.SystemPropUtil;

public class PushSettingActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String TAG = PushSettingActivity.class.getSimpleName();
    /**
     * Any of these can be null if the layout lacks the id, which is why setButtonBackground checks
     * for null.
     */
    Button mCommentLikeBtn;
    Button mCommentsBtn;
    Button mDuetBtn;
    Button mFriendsNotificationBtn;
    Button mInspireFollowersBtn;
    Button mLikesBtn;
    Button mMentionedYouBtn;
    Button mNewFollowersBtn;
    Button mSharesBtn;
    Button mViewsBtn;
    /**
     * Current toggle states, where true means notifications are on. They start as true and are
     * replaced in onYYCreate from preferences and later from the server reply. They are
     * package-visible because PushSaveCallback and PushSettingsCallback read and write them
     * directly.
     */
    boolean isNewFollowerNotifyOn = true;
    boolean isCommentsNotifyOn = true;
    boolean isLikesNotifyOn = true;
    boolean isInspireFollowerOn = true;
    boolean isViewsNotifyOn = true;
    boolean isSharesNotifyOn = true;
    boolean isCommentLikeNotifyOn = true;
    boolean isMentionYouNotifyOn = true;
    boolean isDuetNotifyOn = true;
    /**
     * No button on this screen toggles this flag. It is loaded from preferences and sent with
     * every update.
     */
    boolean isNewHashTagNotifyOn = true;
    boolean isFriendsNotificationOn = true;
    /**
     * Each flag is set once its toggle is clicked and is never cleared. Only onStop reads them, to
     * decide whether to report statistics.
     */
    private boolean isFacebookPushChange = false;
    private boolean isFollowPushChange = false;
    private boolean isCommentPushChange = false;
    private boolean isLikePushChange = false;
    private boolean isInspireFollowerPushChange = false;
    private boolean isViewsPushChange = false;
    private boolean isSharesPushChange = false;
    private boolean isCommentLikePushChange = false;
    private boolean isMentionYouPushChange = false;
    private boolean isDuetYouClickChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigo_live_setting_push);
        mNewFollowersBtn = (Button) findViewById(R.id.btn_new_followers);
        mCommentsBtn = (Button) findViewById(R.id.btn_comments);
        mLikesBtn = (Button) findViewById(R.id.btn_likes);
        mInspireFollowersBtn = (Button) findViewById(R.id.btn_inspire_follers);
        mViewsBtn = (Button) findViewById(R.id.btn_views);
        mSharesBtn = (Button) findViewById(R.id.btn_shares);
        mCommentLikeBtn = (Button) findViewById(R.id.btn_commentlike);
        mMentionedYouBtn = (Button) findViewById(R.id.btn_mentioned_you);
        mDuetBtn = (Button) findViewById(R.id.btn_vs_you);
        mFriendsNotificationBtn = (Button) findViewById(R.id.friends_notification_btn);
        // Both a row container and its button route to onClick, so a tap anywhere on a row toggles
        // it once. The friends notification entry has only its button.
        setupClick(R.id.ll_new_follows, R.id.btn_new_followers, R.id.ll_comments, R.id
                .btn_comments, R.id.ll_likes, R.id.btn_likes, R.id.ll_inspire_follers,
                R.id.btn_inspire_follers, R.id.ll_views, R.id.ll_shares, R.id
                        .btn_shares, R.id.btn_views, R.id.ll_commentlike, R.id.btn_commentlike,
                R.id.ll_mentioned_you, R.id.btn_mentioned_you, R.id.ll_vs_you,
                R.id.btn_vs_you, R.id.friends_notification_btn);
    }

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.push_manager);
    }

    /**
     * Each id must exist in the current layout, or findViewById returns null and this throws
     * NullPointerException. For that reason setContentView must run first.
     */
    private void setupClick(final int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // Loads cached values synchronously before the buttons are drawn below. The server request
        // it starts finishes through PushSettingsCallback, which redraws any buttons whose values
        // changed.
        pullNotifySetting();
        setButtonBackground(mNewFollowersBtn, isNewFollowerNotifyOn);
        setButtonBackground(mCommentsBtn, isCommentsNotifyOn);
        setButtonBackground(mLikesBtn, isLikesNotifyOn);
        setButtonBackground(mInspireFollowersBtn, isInspireFollowerOn);
        setButtonBackground(mViewsBtn, isViewsNotifyOn);
        setButtonBackground(mSharesBtn, isSharesNotifyOn);
        setButtonBackground(mCommentLikeBtn, isCommentLikeNotifyOn);
        setButtonBackground(mMentionedYouBtn, isMentionYouNotifyOn);
        setButtonBackground(mDuetBtn, isDuetNotifyOn);
        setButtonBackground(mFriendsNotificationBtn, isFriendsNotificationOn);
    }

    public void baseBtnClick() {
        // Without a network the flag and button stay toggled locally, but nothing is sent and
        // preferences are not saved. The next pullNotifySetting therefore reads the previous
        // values again.
        if (SystemPropUtil.isNetworkAvailable(this)) {
            updateNotifySetting();
        } else {
            showToast(R.string.no_network_connection, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Every case follows the same order: flip the flag, redraw the button from the new value,
        // try to send, then mark the change for onStop. The change flag is set even when the send
        // was skipped for lack of network.
        switch (clickId) {
            case R.id.ll_new_follows:
            case R.id.btn_new_followers:
                onNewFollowersClick();
                setButtonBackground(mNewFollowersBtn, isNewFollowerNotifyOn);
                baseBtnClick();
                isFollowPushChange = true;
                return;
            case R.id.ll_comments:
            case R.id.btn_comments:
                onCommentsClick();
                setButtonBackground(mCommentsBtn, isCommentsNotifyOn);
                baseBtnClick();
                isCommentPushChange = true;
                return;
            case R.id.ll_likes:
            case R.id.btn_likes:
                onLikesClick();
                setButtonBackground(mLikesBtn, isLikesNotifyOn);
                baseBtnClick();
                isLikePushChange = true;
                return;
            case R.id.ll_inspire_follers:
            case R.id.btn_inspire_follers:
                onInspireFollowersClick();
                setButtonBackground(mInspireFollowersBtn, isInspireFollowerOn);
                baseBtnClick();
                isInspireFollowerPushChange = true;
                return;
            case R.id.ll_views:
            case R.id.btn_views:
                onViewsClick();
                setButtonBackground(mViewsBtn, isViewsNotifyOn);
                baseBtnClick();
                isViewsPushChange = true;
                return;
            case R.id.ll_shares:
            case R.id.btn_shares:
                onSharesClick();
                setButtonBackground(mSharesBtn, isSharesNotifyOn);
                baseBtnClick();
                isSharesPushChange = true;
                return;
            case R.id.ll_commentlike:
            case R.id.btn_commentlike:
                onCommentLikeClick();
                setButtonBackground(mCommentLikeBtn, isCommentLikeNotifyOn);
                baseBtnClick();
                isCommentLikePushChange = true;
                return;
            case R.id.ll_mentioned_you:
            case R.id.btn_mentioned_you:
                onMentionedYouClick();
                setButtonBackground(mMentionedYouBtn, isMentionYouNotifyOn);
                baseBtnClick();
                isMentionYouPushChange = true;
                return;
            case R.id.ll_vs_you:
            case R.id.btn_vs_you:
                onDuetYouClicked();
                setButtonBackground(mDuetBtn, isDuetNotifyOn);
                baseBtnClick();
                isDuetYouClickChanged = true;
                return;
            case R.id.friends_notification_btn:
                onFriendsNotificationClick();
                setButtonBackground(mFriendsNotificationBtn, isFriendsNotificationOn);
                baseBtnClick();
                isFacebookPushChange = true;
                return;
            default:
                return;
        }
    }

    private void onFriendsNotificationClick() {
        isFriendsNotificationOn = !isFriendsNotificationOn;
    }

    private void onDuetYouClicked() {
        isDuetNotifyOn = !isDuetNotifyOn;
    }

    private void onNewFollowersClick() {
        isNewFollowerNotifyOn = !isNewFollowerNotifyOn;
    }

    private void onCommentsClick() {
        isCommentsNotifyOn = !isCommentsNotifyOn;
    }

    private void onLikesClick() {
        isLikesNotifyOn = !isLikesNotifyOn;
    }

    private void onInspireFollowersClick() {
        isInspireFollowerOn = !isInspireFollowerOn;
    }

    private void onViewsClick() {
        isViewsNotifyOn = !isViewsNotifyOn;
    }

    private void onCommentLikeClick() {
        isCommentLikeNotifyOn = !isCommentLikeNotifyOn;
    }

    private void onMentionedYouClick() {
        isMentionYouNotifyOn = !isMentionYouNotifyOn;
    }

    private void onSharesClick() {
        isSharesNotifyOn = !isSharesNotifyOn;
    }

    /**
     * Shows the checked drawable for true and the unchecked one for false, and ignores a null
     * button. Package-visible so PushSettingsCallback can redraw after the server reply.
     */
    final void setButtonBackground(Button button, boolean state) {
        if (button != null) {
            button.setBackgroundResource(state
                    ? R.drawable.btn_setting_item_check_yes
                    : R.drawable.btn_setting_item_check_no);
        }
    }

    /**
     * Sends all eleven keys every time, not only the one that changed. The push_ keys carry 1 for
     * on, while the stop_ keys are inverted and carry 1 for off. For example, with views on,
     * stop_push_views is sent as "0"; with friends notifications off, stop_get_vlogpush is sent as
     * "1".
     */
    final void updateNotifySetting() {
        Map<String, String> tokenValueMap = new HashMap<>();
        tokenValueMap.put("push_follow", String.valueOf(isNewFollowerNotifyOn ? 1 : 0));
        tokenValueMap.put("push_comment", String.valueOf(isCommentsNotifyOn ? 1 : 0));
        tokenValueMap.put("push_likes", String.valueOf(isLikesNotifyOn ? 1 : 0));
        tokenValueMap.put("stop_push_follower_post", String.valueOf(isInspireFollowerOn ? 0 : 1));
        tokenValueMap.put("stop_push_views", String.valueOf(isViewsNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_push_shares", String.valueOf(isSharesNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_push_comment_like", String.valueOf(isCommentLikeNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_push_post_at", String.valueOf(isMentionYouNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_push_duet", String.valueOf(isDuetNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_push_hashtag", String.valueOf(isNewHashTagNotifyOn ? 0 : 1));
        tokenValueMap.put("stop_get_vlogpush", String.valueOf(!isFriendsNotificationOn ? 1 : 0));
        try {
            ResultListener callback = new PushSaveCallback(this);
            AppUserManager pRoto = YYGlobals.getAppUserManager();
            // With no user manager the callback gets code 9 directly. PushSaveCallback ignores
            // onCompleteWithCode, so local preferences keep their old values.
            if (pRoto == null) {
                try {
                    callback.onCompleteWithCode(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pRoto.putUserMapWithCallback(tokenValueMap, new SafeCallbackProxy(callback));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets every flag from local storage first, so the screen has values even if the server never
     * answers.
     */
    private void pullNotifySetting() {
        isNewFollowerNotifyOn = AppPrefs.isPushFollow();
        // Missing entries default to true, which means notifications are on.
        isCommentsNotifyOn = (Boolean) PrefsHelper.getValue("push_comment", Boolean.valueOf(true), 4);
        isLikesNotifyOn = (Boolean) PrefsHelper.getValue("push_likes", Boolean.valueOf(true), 4);
        isInspireFollowerOn = (Boolean) PrefsHelper.getValue("push_follower_post", Boolean.valueOf(true), 4);
        isViewsNotifyOn = PrefsHolder.userStatusPrefs.pushViewsNotifyAccept.get();
        isSharesNotifyOn = PrefsHolder.userStatusPrefs.pushSharesNotifyAccept.get();
        isCommentLikeNotifyOn = PrefsHolder.userStatusPrefs.pushCommentLike.get();
        isMentionYouNotifyOn = PrefsHolder.userStatusPrefs.pushMentionedYou.get();
        isDuetNotifyOn = PrefsHolder.userStatusPrefs.pushDuet.get();
        isNewFollowerNotifyOn = AppPrefs.isPushFollow();
        isNewHashTagNotifyOn = PrefsHolder.userStatusPrefs.pushHashtagNotifyAccept.get();
        isFriendsNotificationOn = (Boolean) PrefsHelper.getValue("stop_get_vlogpush", Boolean.valueOf(true), 4);
        try {
            String[] tokens = new String[] { "push_follow", "push_comment", "push_likes", "stop_push_follower_post", "stop_get_vlogpush", "stop_push_views", "stop_push_shares", "stop_push_comment_like", "stop_push_post_at", "stop_push_hashtag", "stop_push_duet" };
            MapResultListener mapListener = new PushSettingsCallback(this);
            AppUserManager pRoto = YYGlobals.getAppUserManager();
            // Without a user manager, onResult(9) goes to PushSettingsCallback, whose onResult
            // does nothing, so the cached values stay on screen.
            if (pRoto == null) {
                try {
                    mapListener.onResult(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pRoto.requestUserTokens(tokens, new CallbackWrapper(mapListener));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Statistics are sent only if at least one toggle was clicked while this activity existed.
        // Because the flags are never reset, every later stop of the same instance reports again.
        if (!(isFacebookPushChange || isDuetYouClickChanged || isFollowPushChange || isCommentPushChange || isLikePushChange || isInspireFollowerPushChange || isViewsPushChange
                || isSharesPushChange || isCommentLikePushChange || isMentionYouPushChange)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Statistics use 1 for on and 2 for off in every entry, unlike the 1/0 and inverted
        // encodings sent to the server. For example, likes off gives like_push = "2".
        params.put("follow_up", String.valueOf(isNewFollowerNotifyOn ? 1 : 2));
        params.put("comment_push", String.valueOf(isCommentsNotifyOn ? 1 : 2));
        params.put("like_push", String.valueOf(isLikesNotifyOn ? 1 : 2));
        params.put("video_push", String.valueOf(isInspireFollowerOn ? 1 : 2));
        params.put("view_push", String.valueOf(isViewsNotifyOn ? 1 : 2));
        params.put("share_push", String.valueOf(isSharesNotifyOn ? 1 : 2));
        params.put("comment_like_push", String.valueOf(isCommentLikeNotifyOn ? 1 : 2));
        params.put("mentioned_push", String.valueOf(isMentionYouNotifyOn ? 1 : 2));
        params.put("hashtag_push", String.valueOf(isNewHashTagNotifyOn ? 1 : 2));
        params.put("facebook_push", String.valueOf(!isFriendsNotificationOn ? 2 : 1));
        StatReporter.reportMap(params);
    }
}
