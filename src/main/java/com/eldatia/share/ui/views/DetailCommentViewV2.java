/*
 * A comment input bar for a video detail page, where the user types text, picks emoji from a grid
 * panel that is inflated on first use, adds @ mentions through MentionHelper, and sends. The
 * emoticon button's tag decides whether a tap opens the emoji panel or goes back to the soft
 * keyboard. The whole bar is raised by setting its translationY, and in the outside style that
 * offset is also passed to the VideoDetailView. Sending reads the post id and poster uid from the
 * PlaybackController that VideoProvider returns, checks the text, visitor login, network and a
 * five second interval, then fills a VideoCommentItem and clears the field. The reply target and
 * mentions are saved into a Bundle and restored from it. The handler exists only after the view is
 * attached, so the keyboard and panel paths that use it need an attached view.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.comment.model.CommentModel;
import com.eldatia.share.ui.detail.mention.MentionHelper;
import com.eldatia.share.ui.detail.utils.FeedClickStat;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;
import com.eldatia.share.ui.views.adapter.EmojiAdapter;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.VisitorOperationCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class DetailCommentViewV2 extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, ListenerEditText.KeyImeChangeListener {
    /**
     * The emoticon button, the emoji panel, the keyboard result receiver and the input's own click
     * and context-menu listeners are only set up when this flag is true.
     */
    private static final boolean SDK_AT_LEAST_KITKAT = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    /**
     * Tag values for the emoticon button: EMOJI_TAG means the emoji icon is shown and a tap opens
     * the panel, and KEYBOARD_TAG means the keyboard icon is shown and a tap brings back the soft
     * keyboard.
     */
    private static String EMOJI_TAG = "emoji";
    private static String KEYBOARD_TAG = "keyboard";

    /**
     * Minimum gap between two sends, 5000 ms; a send sooner than this shows the comment-limit
     * toast instead.
     */
    private static final long COMMENT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);


    private Context mContext;

    /**
     * Time of the last accepted send in epoch millis; 0 means nothing has been sent yet, so the
     * first send skips the interval check.
     */
    private long lastSendTime = 0;

    private VideoDetailView videoPanelCallback;
    /**
     * Tracks the emoji panel separately from its visibility; it is cleared when the panel opens
     * and set again in hideEmoticonPanel.
     */
    private boolean emoticonPanelHidden = true;


    private boolean softKeyboardPanelHidden = true;
    /**
     * True for the inner comment panel look (the default) and false for the outside look; it picks
     * icons, decides whether translation is passed to the video panel, and selects which send-time
     * reset path runs.
     */
    boolean mIsInnerCommentPanelStyle = true;
    private ViewStub emoticonPanelStub;
    View emoticonPanel;
    Handler handler;
    AppBaseActivity activity;
    private ImageView deleteButton;
    ListenerEditText inputEditText;
    ImageView sendButton;
    private LinearLayout inputContainer;
    private ImageView outCommentTip;

    MentionHelper mentionManager;

    private VideoProvider videoProvider;

    ModifyAlphaImageView atButton;

    private AtProvider atProvider;


    /**
     * Copy of the mentions taken at send time, just before the text is cleared; it is null when
     * the send had no mentions.
     */
    List<AtInfo> atInfoList;


    public List<UserInfoStruct> mAtUserStructs;    // 缓存 at 用户信息数据，在 onsaveInstance 和 onRestoreInstance 用来保存数据


    private VideoCommentItem mReplyItem;            // 用来保存回复内容 如果回复别人就不是 null
    boolean atInfoDirty = false;

    private EmoticonPanelUpListener emoticonPanelUpListener;

    private SendMsgListener sendMsgListener;

    public View aboveInputView;
    private ImageView emoticonButton;

    private TextWatcher textWatcher = new CommentTextWatcher(this);

    /**
     * Set by liftCommentArea and cleared on each accepted send.
     */
    private boolean commentAreaLifted = false;
    private Runnable deferredRunnable = new ViewRefreshRunnable(this);
    /**
     * Set when the @ button hands off to mention picking, so the next updateSendState(true) keeps
     * the hint and reply target instead of treating the empty field as abandoned.
     */
    public boolean atSelectionPending = false;
    /**
     * Height for the emoji panel set through setHeight; 0 means fall back to 37% of the screen
     * height.
     */
    public int emoticonPanelHeight = 0;

    public interface EmoticonPanelUpListener {
    }

    /**
     * Gives the PlaybackController for the current video; send and getPostId read the post id,
     * poster uid and blacklist state from it.
     */
    public interface VideoProvider {
        PlaybackController getCommentSender();
    }

    /**
     * checkAtLimit only checks that this returns a non-null model before marking a mention pick as
     * pending.
     */
    public interface AtProvider {
        CommentModel getAtInfoList();
    }

    public interface SendMsgListener {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the input field itself, which are wired up only on KitKat and later.
            case R.id.timeline_input:
                LogDelegate.warn(TAG, "onClick R.id == timeline_input");
                showKeyboard();
                return;
            case R.id.timeline_at_btn:
                // The stat id tells the two panel styles apart: 42 for inner, 41 for outside; the
                // emoji (44/43) and send (46/45) cases follow the same pattern.
                FeedClickStat.getInstance(mIsInnerCommentPanelStyle ? 42 : 41, FeedClickStat.class).report();
                checkAtLimit();
                return;
            case R.id.timeline_emoticon_btn:
                FeedClickStat.getInstance(mIsInnerCommentPanelStyle ? 44 : 43, FeedClickStat.class).report();
                // The tag, kept in step by setEmotionBtnIcon, tells which icon the button shows
                // and therefore which panel the tap should open.
                String tag = (String) emoticonButton.getTag();

                if (TextUtils.equals(tag, KEYBOARD_TAG)) {
                    showKeyboard();
                    return;
                }
                if (TextUtils.equals(tag, EMOJI_TAG)) {
                    // The keyboard is hidden without resetting the send state, so the typed text
                    // and reply target stay as they are while the emoji panel opens.
                    hideKeyboard(false);
                    View panel = getEmoticonPanel();

                    if (panel != null) {
                        emoticonPanelHidden = false;

                        // Cancels any delayed message 1 still queued by showKeyboard, so it cannot
                        // run after the panel has opened.
                        handler.removeMessages(1);

                        ViewGroup.LayoutParams params = panel.getLayoutParams();

                        int screenHeight;
                        // Example: with no stored height and a 2000 px screen the panel gets
                        // (int)(2000 * 0.37) = 740 px, and the bar is moved up by -740.
                        if (emoticonPanelHeight == 0) {
                            screenHeight = (int) (ScreenUtils.getScreenHeight(activity) * 0.37);
                        } else {
                            screenHeight = emoticonPanelHeight;
                        }

                        params.height = screenHeight;
                        panel.setVisibility(View.VISIBLE);

                        if (mIsInnerCommentPanelStyle) {
                            // In the inner style the send button is shown while the emoji panel is
                            // open, even if the field is still empty.
                            updateSendState(false);
                        }
                        setEmotionBtnIcon(false);
                        setInputPanelHeight(-screenHeight);
                        return;
                    }
                    return;
                }
                return;
            case R.id.timeline_txt_delete_btn:
                deleteLastChar();
                return;
            case R.id.timeline_txt_send_btn:
                // getPostId reports 0 when there is no provider or controller, and the mention
                // count is 0 without a MentionHelper.
                FeedClickStat.getInstance(mIsInnerCommentPanelStyle ? 46 : 45, FeedClickStat.class).with("postid", getPostId()).with("at_cnt", mentionManager == null ? 0 : mentionManager.getCount()).report();
                if (activity != null && !activity.isFinishedOrFinishing() && videoProvider != null) {
                    PlaybackController videoController = videoProvider.getCommentSender();
                    if (videoController != null) {
                        // Newlines are collapsed and the mention offsets adjusted together, so the
                        // emptiness check below sees the text that would actually be sent.
                        String replaced = FormatUtils.collapseNewlinesAdjustMentions(inputEditText.getText().toString(), mentionManager == null ? null : mentionManager.getAtInfos());
                        if (TextUtils.isEmpty(replaced) || TextUtils.isEmpty(replaced.trim())) {
                            ToastUtils.showToastResId(R.string.community_no_input, Toast.LENGTH_SHORT);
                            return;
                        } else if (inputEditText.length() > 140) {
                            ToastUtils.showToastResId(R.string.community_text_length_limit, Toast.LENGTH_SHORT);
                            return;
                        } else if (LoginUtils.showLoginGuideIfVisitor(activity, 502)) {
                            VisitorOperationCache.register(activity, new CommentRefreshTask(this));
                            return;
                        } else {
                            long postId = videoController.getPostId();
                            int posterUid = videoController.getPosterUid();
                            // A zero value from either getPostId() or getPosterUid() stops
                            // the send and goes to the link status check. These same two values
                            // are later stored as the message postId and postUid.
                            if (postId == 0 || posterUid == 0) {
                                activity.checkLinkdStatOrToast();
                                return;
                            } else if (activity.checkNetworkStatOrToast()) {
                                // Example: last send at t=10000 and now t=13000 gives 3000 < 5000,
                                // so the code falls through to the limit toast; at t=15000 the
                                // send goes ahead.
                                if (lastSendTime == 0 || System.currentTimeMillis() - lastSendTime >= COMMENT_INTERVAL_MS) {
                                    if (videoController.isBlacklisted()) {
                                        ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.community_comment_failed_black_list), Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    // The timestamp is stored only after the blacklist check
                                    // passes, so a blacklisted attempt does not start the five
                                    // second wait.
                                    lastSendTime = System.currentTimeMillis();
                                    // Drop the leading newline and shift the mention offsets to match
                                    if (replaced.length() > 1 && replaced.startsWith("\n")) {
                                        replaced = replaced.substring(1);
                                        if (mentionManager != null && !CollectionUtils.isCollectionEmpty(mentionManager.getAtInfos())) {
                                            List<AtInfo> atInfos = mentionManager.getAtInfos();
                                            if (!CollectionUtils.isCollectionEmpty(atInfos)) {
                                                for (AtInfo nAtInfo : atInfos) {
                                                    nAtInfo.start--;
                                                }
                                            }
                                        }
                                    }
                                    // In the outside style the translation is dropped first, so
                                    // the video panel's actions come back before the bar
                                    // collapses.
                                    if (!mIsInnerCommentPanelStyle) {
                                        if (isEmoticonPanelShown()) {
                                            setInputPanelHeight(0);
                                        }
                                        setCommentViewShow(true);
                                    }
                                    commentAreaLifted = false;
                                    if (mIsInnerCommentPanelStyle) {
                                        // Inner style: if the emoji panel is open it is hidden and
                                        // the translation reset; if only the keyboard is up it is
                                        // hidden and the translation is left alone.
                                        if (isEmoticonPanelShown()) {
                                            hideEmoticonPanel();
                                            resetInput(false, true);
                                        } else if (isSoftKeyboardPanelShown()) {
                                            hideKeyboard(false);
                                            resetInput(false, false);
                                        }
                                    } else {
                                        if (isEmoticonPanelShown()) {
                                            hideEmoticonPanel();

                                            setInputPanelHeight(0);
                                        } else {
                                            hideKeyboard(true);
                                        }
                                        setCommentViewShow(true);
                                    }
                                    if (sendMsgListener != null) {
                                        VideoCommentItem msg = new VideoCommentItem();
                                        // replyType is 1 when replying to another comment and 0
                                        // for a top-level comment; commentedId and commentUid
                                        // below follow the same choice.
                                        msg.replyType = mReplyItem != null ? (byte) 1 : (byte) 0;
                                        try {
                                            // The ConfigServiceProxy getters can throw
                                            // YYServiceUnboundException; the catch only prints it,
                                            // so fields after the failing call keep their
                                            // defaults.
                                            String twUrlSwitch = ConfigServiceProxy.getTwUrlSwitch();
                                            msg.avatarUrl = twUrlSwitch;
                                            msg.commentedId = mReplyItem != null ? mReplyItem.commentId : 0;
                                            msg.postId = postId;
                                            // The comment JSON is built from the text with the
                                            // leading newline already removed, so it uses the
                                            // shifted mention offsets.
                                            msg.comMsg = AtTextUtils.buildCommentJson(replaced, mReplyItem, mentionManager == null ? null : mentionManager.getAtInfos());
                                            msg.uid = ConfigServiceProxy.getUid();
                                            msg.comment = replaced;
                                            msg.nickName = ConfigServiceProxy.getNickName();
                                            msg.commentTime = System.currentTimeMillis();
                                            msg.likeCount = 0;
                                            msg.likeIdByGetter = 0;
                                            msg.postUid = posterUid;
                                            msg.commentUid = mReplyItem != null ? mReplyItem.uid : 0;
                                            // sendStatus is 1 when the network check passes at
                                            // this moment and 2 otherwise; the check runs again
                                            // here and may show its toast again.
                                            msg.sendStatus = (byte) (activity.checkNetworkStatOrToast() ? 1 : 2);
                                            if (mentionManager != null) {
                                                List<Integer> mentionUIds = mentionManager.getUids();
                                                if (!CollectionUtils.isCollectionEmpty(mentionUIds)) {
                                                    msg.atUids = mentionUIds;
                                                }
                                            }
                                        } catch (YYServiceUnboundException e) {
                                            e.printStackTrace();
                                        }
                                        if (mentionManager != null) {
                                            List atList = mentionManager.getAtInfos();
                                            if (CollectionUtils.isCollectionEmpty(atList)) {
                                                atInfoList = null;
                                            } else {
                                                // The mentions are copied before the field is
                                                // cleared on the next lines.
                                                atInfoList = new ArrayList(atList);
                                            }
                                        }
                                        // Clearing the text, restoring the default hint and
                                        // dropping the reply target readies the field for a new
                                        // top-level comment.
                                        inputEditText.setText("");
                                        inputEditText.setHint(mContext.getString(R.string.commnunity_mediashare_comment_hint));
                                        atButton.setEnabled(true);
                                        mReplyItem = null;
                                        //发表成功
                                        VideoDetailPageStatHelper.getInstance().markPublishComment(postId, msg.commentedId);
                                    }
                                    // With the field now empty this hides the send button, unless
                                    // a mention pick is pending.
                                    updateSendState(true);
                                    return;
                                }
                                ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.str_vs_comment_limit_tip), Toast.LENGTH_SHORT);
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                // Any other TextView that uses this listener has its text inserted at the cursor;
                // a selection start of -1 means there is no cursor, so the text is appended.
                if (view instanceof TextView) {
                    int selectionStart = Selection.getSelectionStart(inputEditText.getText());
                    if (selectionStart < 0) {
                        inputEditText.append(((TextView) view).getText());
                        return;
                    } else {
                        inputEditText.getText().insert(selectionStart, ((TextView) view).getText());
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press on the delete button, so no click fires when the
        // finger is lifted.
        return true;
    }

    @Override
    public final boolean onKeyPreIme2(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return false;
    }

    public void setVideoProvider(VideoProvider provider) {
        videoProvider = provider;
    }

    public void setSoftKeyboardPanelHidden(boolean hidden) {
        softKeyboardPanelHidden = hidden;
    }

    public DetailCommentViewV2(Context context) {
        this(context, null);
    }

    public DetailCommentViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The input bar layout is inflated into this view and the send button starts hidden and
     * disabled; MentionHelper is tied to the same EditText that gets the text watcher, key
     * listener and gesture-driven touch listener.
     */
    public DetailCommentViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vs_detail_comment, this, true);
        setOrientation(VERTICAL);
        mContext = context;
        inputEditText = (ListenerEditText) findViewById(R.id.timeline_input);
        sendButton = (ImageView) findViewById(R.id.timeline_txt_send_btn);
        sendButton.setEnabled(false);
        sendButton.setVisibility(GONE);
        inputContainer = (LinearLayout) findViewById(R.id.ll_edittext);
        outCommentTip = (ImageView) findViewById(R.id.iv_out_comment_tip);
        aboveInputView = findViewById(R.id.above_input);
        sendButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(textWatcher);
        mentionManager = new MentionHelper.MentionHelperBuilder().setEditText(inputEditText).setTriggerListener(new MentionCloseListener(this)).setChangeListener(new MentionEnableListener(this)).build();

        inputEditText.setOnKeyListener(new CommentKeyListener(this));
        inputEditText.setKeyImeChangeListener(this);
        atButton = (ModifyAlphaImageView) findViewById(R.id.timeline_at_btn);
        atButton.setOnClickListener(this);
        if (SDK_AT_LEAST_KITKAT) {
            emoticonButton = (ImageView) findViewById(R.id.timeline_emoticon_btn);
            emoticonButton.setTag(EMOJI_TAG);
            emoticonButton.setVisibility(VISIBLE);
            emoticonButton.setOnClickListener(this);
            inputEditText.setOnClickListener(this);
            inputEditText.setOnCreateContextMenuListener(new ContextMenuListener(this));
        }
        GestureDetector detector = new GestureDetector(getContext(), new CommentGestureListener(this));
        inputEditText.setOnTouchListener(new GestureTouchListener(this, detector));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler runs on the main looper and is created on each attach; until the first
        // attach it is null, so showKeyboard, hideEmoticonPanel and the emoji tap must not run
        // before then.
        handler = new CommentHandler(this, Looper.getMainLooper());
    }

    final void checkAtLimit() {
        // At most five mentions: a sixth tap on @ shows the limit toast instead of starting a
        // pick.
        if (mentionManager != null && mentionManager.getCount() >= 5) {
            ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.video_comment_at_limit_tips), Toast.LENGTH_SHORT);
        } else if (atProvider != null && atProvider.getAtInfoList() != null) {
            atSelectionPending = true;
        }
    }

    public void setEmoticonPanelUpListener(EmoticonPanelUpListener listener) {
        emoticonPanelUpListener = listener;
    }

    public void setAtProvider(AtProvider provider) {
        atProvider = provider;
    }

    public final void fetchAtUserInfo() {
        LogDelegate.warn(TAG, "handleAtUserSuccess");
        if (!CollectionUtils.isCollectionEmpty(mAtUserStructs)) {
            // The cached user structs are handed to SaveAtUsersRunnable on a background task;
            // nothing is scheduled when the cache is null or empty.
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new SaveAtUsersRunnable(this));
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Undoes onSaveInstanceState: the reply item and user structs come back directly, keys
        // that were never saved give null, and the inner superState is what reaches the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mAtUserStructs = bundle.getParcelableArrayList("key_cache_at_user_struct_info");
            mReplyItem = (VideoCommentItem) bundle.getParcelable("key_cache_reply_info");
            StringBuilder append = new StringBuilder().append("onRestoreInstanceState mReplyItem == null is ");
            boolean replyItemNull = mReplyItem == null;
            LogDelegate.warn(TAG, append.append(replyItemNull).toString());

            ArrayList<AtInfo> atInfoList = bundle.getParcelableArrayList("key_cache_at_info");
            state = bundle.getParcelable("superState");
            // The mentions are applied in a runnable posted with zero delay, so they are handled
            // after this restore pass rather than during it.
            ThreadUtils.postDelayed(new RestoreStateRunnable(this, atInfoList), 0);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        // Holds up to four entries: superState, the reply item, the mention user structs and the
        // mention infos; the last three are written only when present.
        Bundle saveStateBundle = new Bundle(4);
        saveStateBundle.putParcelable("superState", super.onSaveInstanceState());

        if (mReplyItem != null) {
            saveStateBundle.putParcelable("key_cache_reply_info", mReplyItem);
        }
        if (!CollectionUtils.isCollectionEmpty(mAtUserStructs)) {
            saveStateBundle.putParcelableArrayList("key_cache_at_user_struct_info", new ArrayList(mAtUserStructs));
        }


        if (mentionManager != null) {
            List atInfos = mentionManager.getAtInfos();
            if (atInfos != null) {
                LogDelegate.warn(TAG, "onSaveInstanceState atInfoList == " + atInfos);
                saveStateBundle.putParcelableArrayList("key_cache_at_info", new ArrayList(atInfos));
            }
        }
        return saveStateBundle;
    }


    public final void showKeyboard() {
        LogDelegate.warn(TAG, "showKeyboard");
        if (inputEditText != null) {
            // The panel is inflated ahead of time so the first emoji tap finds it ready.
            if (emoticonPanel == null) {
                getEmoticonPanel();
            }
            setCommentViewShow(false);
            if (SDK_AT_LEAST_KITKAT) {
                handler.removeMessages(1);
                // Any earlier message 1 is removed before a new one is queued for 500 ms, so quick
                // repeated calls leave only one pending.
                handler.sendEmptyMessageDelayed(1, 500);
                emoticonButton.setSelected(true);
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Flag 1 is SHOW_IMPLICIT; when the manager exists but showSoftInput returns false,
            // toggleSoftInput is used as a fallback. The result receiver is passed only on KitKat
            // and later.
            if (!(imm == null || imm.showSoftInput(inputEditText, 1, SDK_AT_LEAST_KITKAT ? new InputManagerResultReceiver(null, new ScrollStateListener(this)) : null))) {
                imm.toggleSoftInput(0, 0);
            }

            setEmotionBtnIcon(true);
        }
    }


    public final void hideKeyboard(boolean cleanSendStatus) {
        Context context = getContext();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of this bar is used, so the keyboard is dismissed for the window
            // that holds it.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Only in the inner style and only when asked does this re-check the text, which can clear
        // an empty field's reply target.
        if (mIsInnerCommentPanelStyle && cleanSendStatus) {
            updateSendState(true);
        }
        setEmotionBtnIcon(true);
    }

    public VideoCommentItem getReplyItem() {
        return mReplyItem;
    }

    public final void triggerSend() {
        if (sendButton != null) {
            // Goes through the send button's click path, so every send check runs just as for a
            // tap.
            sendButton.performClick();
        }
    }

    public final void liftCommentArea() {
        LogDelegate.warn(TAG, "liftCommentArea");
        if (inputEditText != null) {
            commentAreaLifted = true;
            showKeyboard();
        }
    }

    public final void resetCommentInput() {
        resetInput(true, true);
    }

    public final void clearAtInfo() {
        if (mentionManager != null) {
            mentionManager.clearAtInfos();
        }
        if (atInfoList != null) {
            atInfoList.clear();
        }
    }

    /**
     * With true, the send button follows the text, and an empty field with no pending mention pick
     * also gets the default hint and loses its reply target. With false the button is simply
     * shown. In both true cases the pending flag is cleared.
     */
    private void updateSendState(boolean empty) {
        if (empty) {
            boolean emptyText = TextUtils.isEmpty(inputEditText.getText());

            sendButton.setVisibility(emptyText ? GONE : VISIBLE);
            if (emptyText && !atSelectionPending) {
                inputEditText.setHint(mContext.getString(R.string.commnunity_mediashare_comment_hint));
                inputEditText.setText("");
                sendButton.setVisibility(GONE);
                mReplyItem = null;
            }
            atSelectionPending = false;
        } else {
            sendButton.setVisibility(VISIBLE);
        }
    }

    /**
     * With clearReplyItem the field is wiped outright; otherwise updateSendState decides whether
     * it is left empty. withHideKeyboard resets the translation to 0.
     */
    private void resetInput(boolean clearReplyItem, boolean withHideKeyboard) {
        if (inputEditText != null) {
            if (clearReplyItem) {
                inputEditText.setHint(mContext.getString(R.string.commnunity_mediashare_comment_hint));
                inputEditText.setText("");
                sendButton.setVisibility(GONE);
                mReplyItem = null;
            } else {
                updateSendState(true);
            }
            if (withHideKeyboard) {
                setInputPanelHeight(0);
            }
            if (emoticonButton != null) {
                setEmotionBtnIcon(true);
            }
        }
    }

    public final boolean isSoftKeyboardPanelShown() {
        return !softKeyboardPanelHidden;
    }

    public void setEmoticonPanel(@NonNull ViewStub viewStub) {
        emoticonPanelStub = viewStub;
    }

    private View getEmoticonPanel() {
        // Inflated at most once, and only when a stub was set on KitKat or later; otherwise this
        // returns the existing panel or null. Callers must handle null.
        if (emoticonPanel == null && emoticonPanelStub != null && SDK_AT_LEAST_KITKAT) {
            emoticonPanel = emoticonPanelStub.inflate();
            emoticonPanel.setVisibility(GONE);
            EmoticonRecyclerView emoticonView = (EmoticonRecyclerView) emoticonPanel.findViewById(R.id.recycler_view);
            // Eight columns, each item a screen-width eighth; for example 1080 px gives 135.
            emoticonView.setAdapter(new EmojiAdapter(this, (short) (ScreenUtils.getScreenWidth(getContext()) / 8)));
            emoticonView.setHasFixedSize(true);
            emoticonView.setLayoutManager(new GridLayoutManager(getContext(), 8));
            deleteButton = (ImageView) emoticonPanel.findViewById(R.id.timeline_txt_delete_btn);

            emoticonPanel.findViewById(R.id.fl_container).setOnTouchListener(new ConsumeTouchListener(this));

            deleteButton.setOnClickListener(this);
            deleteButton.setOnLongClickListener(this);
            deleteButton.setOnTouchListener(new LongPressTouchListener(this));
        }
        return emoticonPanel;
    }

    public void setActivity(AppBaseActivity activity) {
        this.activity = activity;
    }

    final void deleteLastChar() {
        Editable text = inputEditText.getText();
        if (!TextUtils.isEmpty(text)) {
            // An unfocused field gets focus with the cursor at the end, so the simulated DEL
            // removes the last character.
            if (!inputEditText.hasFocus()) {
                inputEditText.requestFocus();
                Selection.setSelection(text, text.length());
            }
            // Simulate a press and release of the DEL key
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }


    public final boolean isEmoticonPanelShown() {
        return !emoticonPanelHidden;
    }

    public final void hideEmoticonPanel() {
        emoticonPanelHidden = true;
        // Clears the queued message 1 so it cannot run after the panel has been closed.
        handler.removeMessages(1);
        View panel = getEmoticonPanel();
        if (panel != null) {
            panel.setVisibility(GONE);
            setEmotionBtnIcon(true);
        }
    }

    public void setEmotionBtnIcon(boolean showEmojiIcon) {
        if (emoticonButton != null) {
            if (showEmojiIcon) {
                emoticonButton.setImageResource(mIsInnerCommentPanelStyle ? R.drawable.selector_timeline_emoji : R.drawable.selector_out_comment_emoji);
                emoticonButton.setTag(EMOJI_TAG);
            } else {
                emoticonButton.setImageResource(mIsInnerCommentPanelStyle ? R.drawable.selector_timeline_keyboard : R.drawable.selector_out_comment_keyboard);
                emoticonButton.setTag(KEYBOARD_TAG);
            }
        }
    }


    public void setHeight(int height) {
        emoticonPanelHeight = height;
    }

    private void setInputPanelHeight(int height) {
        // Translation changes only when the new offset differs by more than 0.01 px; the video
        // panel's translation and the bottom actions are updated only on a real change.
        if (Math.abs(height - getTranslationY()) > 0.01d) {
            setTranslationY((float) height);
            if (!mIsInnerCommentPanelStyle && videoPanelCallback != null) {
                videoPanelCallback.setTranslation(height);
            }
            // The page's bottom actions are shown only when the bar is back at offset 0;
            // setBottomShowInPage does this only in the outside style.
            setBottomShowInPage(height == 0);
        }
    }

    public void setIsInnerCommentPanelStyle(boolean mIsInnerCommentPanelStyle) {
        this.mIsInnerCommentPanelStyle = mIsInnerCommentPanelStyle;
    }

    /**
     * true switches to the outside look, with a transparent background, white text and the emoji
     * and @ buttons hidden; false brings back the inner look. The chosen style is also stored for
     * the other methods and passed to the mention color.
     */
    public void setCommentPanelStyle(boolean isOutSideCommentPanel) {
        if (inputEditText != null) {
            if (isOutSideCommentPanel) {

                inputContainer.setBackgroundColor(Color.TRANSPARENT);
                inputEditText.setBackgroundColor(Color.TRANSPARENT);
                inputEditText.setTextColor(Color.WHITE);
                inputEditText.setHintTextColor(ContextCompat.getColor(mContext, R.color.msg_outside_comment_text_color));
                inputEditText.setPadding(0, 14, 20, 14);
                inputEditText.clearFocus();

                outCommentTip.setVisibility(VISIBLE);

                sendButton.setImageResource(R.drawable.selector_out_comment_send);

                if (emoticonButton != null) {
                    emoticonButton.setVisibility(GONE);
                }
                atButton.setImageResource(R.drawable.ic_video_comment_at_white);
                atButton.setVisibility(GONE);
                setIsInnerCommentPanelStyle(false);
                if (mentionManager != null) {
                    mentionManager.setTextColor(R.color.white);
                }

            } else {
                inputContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                inputEditText.setBackgroundResource(R.drawable.bg_v_detail_comment_edit);
                inputEditText.setTextColor(ContextCompat.getColor(mContext, R.color.msg_inbox_txt_color));
                inputEditText.setHintTextColor(ContextCompat.getColor(mContext, R.color.color_hint_text));
                inputEditText.setPadding(20, 14, 20, 14);
                inputEditText.clearFocus();

                outCommentTip.setVisibility(GONE);

                sendButton.setImageResource(R.drawable.selector_in_comment_send);

                if (emoticonButton != null) {
                    emoticonButton.setVisibility(VISIBLE);
                }
                atButton.setImageResource(R.drawable.ic_video_comment_at_gray);
                atButton.setVisibility(VISIBLE);
                setIsInnerCommentPanelStyle(true);
                if (mentionManager != null) {
                    mentionManager.setTextColor(R.color.colorAccent);
                }
            }
        }
    }


    /**
     * true collapses the bar: the field loses focus, the send button follows the text, and in the
     * outside style the emoji and @ buttons are hidden. false focuses the field and shows the
     * send, emoji and @ buttons.
     */
    public void setCommentViewShow(boolean isHideCommentView) {
        if (inputEditText != null) {
            if (isHideCommentView) {
                inputEditText.clearFocus();
                updateSendState(true);
                if (!mIsInnerCommentPanelStyle) {

                    if (emoticonButton != null) {
                        emoticonButton.setVisibility(GONE);
                    }
                    if (atButton != null) {
                        atButton.setVisibility(GONE);
                    }
                }
            } else {
                inputEditText.requestFocus();
                updateSendState(false);
                // emoticonButton is only assigned on KitKat and later, so the same check guards it
                // here.
                if (SDK_AT_LEAST_KITKAT) {
                    emoticonButton.setVisibility(VISIBLE);
                }
                if (atButton != null) {
                    atButton.setVisibility(VISIBLE);
                }
            }
        }
    }

    private long getPostId() {
        if (videoProvider != null && videoProvider.getCommentSender() != null) {
            return videoProvider.getCommentSender().getPostId();
        }
        return 0;
    }

    public void setBottomShowInPage(boolean isBottomShow) {
        if (!mIsInnerCommentPanelStyle && videoPanelCallback != null) {
            videoPanelCallback.setActionsVisible(isBottomShow);
        }
    }

    /**
     * A null item clears the reply target and leaves the field alone. Otherwise the nickname is
     * filled from a cached UserBrief when one exists; if not, the callback is left to deliver it
     * and the hint is built with whatever nickname the item holds.
     */
    public void setReply(VideoCommentItem replyItem, boolean isShowKeyboard) {
        mReplyItem = replyItem;
        if (replyItem != null) {
            if (replyItem.nickName == null) {
                UserBriefProvider.UserBrief userBrief = UserBriefProvider.getInstance().getUserBrief(replyItem.uid, new UserInfoCallback(this, replyItem));
                if (userBrief != null) {
                    replyItem.nickName = userBrief.name;
                }
            }
            inputEditText.setText("");
            inputEditText.setHint(AppContextHolder.getContext().getString(R.string.community_reply_comment, new Object[]{replyItem.nickName}));
            inputEditText.requestFocus();
            if (isShowKeyboard) {
                showKeyboard();
            }
        }
    }

    public void setSendMsgListener(SendMsgListener listener) {
        sendMsgListener = listener;
    }

    /**
     * Log tag used by the warn calls in this class.
     */
    static final String TAG = DetailCommentViewV2.class.getSimpleName();
}
