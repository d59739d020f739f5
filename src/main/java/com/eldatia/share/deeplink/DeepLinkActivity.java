/*
 * Turns an incoming intent into a launch of the right screen and then finishes; the intent may be
 * a push tap, a deep link, a web link or a shared video. preDispatch records the intent, the push
 * sequence id and the URI string, and rewrites shared videos into a videocut link. onYYCreate
 * reads the push extras, reports statistics and dispatches only when the push targets the current
 * user. dispatch routes by scheme to DeepLinkManager, a web page, a video detail link or
 * MainActivity. withPushParams carries the push data along, and onNewIntent repeats preDispatch
 * and dispatch for new URIs.
 */
package com.eldatia.share.deeplink;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.push.statistics.PushStatistics;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.web.WebPageLaunchParams;
import com.eldatia.share.ui.web.WebUrlWhitelist;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.storage.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public class DeepLinkActivity extends AppBaseActivity {
    private static final String TAG = "DeepLinkActivity";
    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
    public static final String EXTRA_PUSH_MSG_TYPE = "extra_push_msg_type";
    public static final String EXTRA_PUSH_TXT_TYPE = "extra_push_txt_type";
    public static final String EXTRA_PUSH_CMD = "extra_push_cmd";
    public static final String EXTRA_PUSH_TO_UID = "extra_push_to_uid";
    public static final String EXTRA_PUSH_SHOW_TYPE = "EXTRA_PUSH_SHOW_TYPE";
    public static final String EXTRA_PUSH_STATS_BUNDLE = "extra_push_stats_bundle";

    public static final String EXTRA_PUSH_SEQ = "extra_push_msg_seq";
    public static final String EXTRA_PUSH_APP_IN = "extra_push_app_in";
    public static final String EXTRA_PUSH_VIDEO_URL = "extra_push_video_url";

    public static final String FROM_DEEPLINK = "from_deeplink";

    public static final String MAIN_ACTIVITY = "main";
    public static final String LIKED_LIST_ACTIVITY = "newlikes";
    /**
     * Data string of the intent being handled. It is set at the end of preDispatch and read by
     * dispatch, checkHttpJump and the notification tag hashes.
     */
    private String mUriString;
    private Bundle mStatsBundle;
    private boolean mIsAlreadyLogin = false;

    /**
     * Stays 0 when the uid lookup in onYYCreate fails, and 0 then lets pushes with no target uid
     * through.
     */
    private int mMyUid;
    private int msgType;
    private int txtType;
    private int pushCmd;
    private boolean fromPush;
    /**
     * Push sequence id from mIntent's extras, 0 when absent; in that case withPushParams falls
     * back to getIntent().
     */
    private long pushSeqId;
    /**
     * Intent currently being handled. preDispatch sets it, and onYYCreate and withPushParams read
     * it.
     */
    private Intent mIntent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mIntent, which onYYCreate reads. It may also finish this activity early when the
        // intent carries no data.
        preDispatch(getIntent());
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        // If the service is unbound, mMyUid keeps its previous value, which is 0 on first
        // creation.
        try {
            mMyUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Missing extras default to 0. A msgType of 0 is the case treated below as not coming from
        // a push.
        int pushType = mIntent.getIntExtra(EXTRA_PUSH_TYPE, 0);
        msgType = mIntent.getIntExtra(EXTRA_PUSH_MSG_TYPE, 0);
        txtType = mIntent.getIntExtra(EXTRA_PUSH_TXT_TYPE, 0);
        pushCmd = mIntent.getIntExtra(EXTRA_PUSH_CMD, 0);
        int extraToUid = mIntent.getIntExtra(EXTRA_PUSH_TO_UID, 0);
        int showType = mIntent.getIntExtra(EXTRA_PUSH_SHOW_TYPE, 0);
        mStatsBundle = mIntent.getBundleExtra(EXTRA_PUSH_STATS_BUNDLE);

        // Marks only the first entry point of the tracking session: the push source when msgType
        // is set, otherwise the other source value.
        if (ViewPageTrackStat.getInstance().isActionsEmpty()) {
            if (msgType != 0) {
                ViewPageTrackStat.getInstance().markFrom("2");
                ViewPageTrackStat.getInstance().markPushType(msgType);
                HiidoReporter.reportImmediate("Masala_Push_First_Open");
            } else {
                ViewPageTrackStat.getInstance().markFrom("3");
            }
        }

        // An intent with pushType 0 and no target uid counts as addressed to the current user.
        // Example: with no uid extra and current uid 7, toUid becomes 7 and the link is
        // dispatched. A push to uid 5 while signed in as 7 goes to MainActivity instead.
        int toUid = extraToUid;
        if (pushType == 0 && toUid == 0) {
            toUid = mMyUid;
        }

        if (toUid == 0 || toUid == mMyUid) {
            PushStatistics.reportEvent(this, toUid, pushSeqId, msgType, txtType, pushType, 2,
                    !LikeActiveManager.getInstance().isForeground(), showType, null);
            if (msgType > 0) {
                HiidoReporter.reportImmediate("Masala_Push_Click");
            }
            dispatch();
        } else {
            LogDelegate.error(TAG, "not myself push");
            MainActivity.startActivity(this, 0);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri newUri = intent.getData();
        Uri currentUri = getIntent().getData();
        // Only equal, non-null URIs are dropped. An intent without data falls through to
        // preDispatch, which finishes the activity.
        if (newUri != null && currentUri != null && newUri.equals(currentUri)) {
            // Ignore duplicate uri
            LogDelegate.info(TAG, "onNewIntent ignore duplicate uri:" + newUri);
            return;
        }

        // When the service is not bound, the new intent is dropped, not queued.
        if (YYGlobals.isServiceBound()) {
            preDispatch(intent);
            dispatch();
        }
    }

    private void preDispatch(Intent intent) {
        mIntent = intent;
        fromPush = mIntent.getBooleanExtra(EXTRA_PUSH_APP_IN, false);
        pushSeqId = mIntent.getLongExtra(EXTRA_PUSH_SEQ, 0);
        // Is this already login when deeplink
        int runningStatus = AppStatusPrefs.getRunningStatus(this);
        // An unrecognised status is only logged and leaves mIsAlreadyLogin at its previous value.
        if (runningStatus == 4) {
            mIsAlreadyLogin = true;
        } else if (runningStatus == 3) {
            mIsAlreadyLogin = false;
        } else if (runningStatus == 0) {
            mIsAlreadyLogin = false;
        } else {
            LogDelegate.error(TAG, "DeepLinkActivity.onCreate() unknown running status:" + runningStatus);
        }

        String action = mIntent.getAction();
        // A video shared from another app arrives as ACTION_SEND with its URI in EXTRA_STREAM.
        // Other MIME types, or a URI with no resolvable file path, fall back to MainActivity.
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = null;
            String type = mIntent.getType();
            if (type != null && type.startsWith("video/")) {
                uri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            // Returning here skips the data check below and leaves mUriString as it was.
            if (uri == null) {
                MainActivity.startActivity(this, 0);
                return;
            }

            final String filePath = DeepLinkUtil.getFilePath(this, uri);
            if (filePath == null) {
                MainActivity.startActivity(this, 0);
                return;
            }

            // setIntent makes getIntent() return the rewritten intent, which onNewIntent compares
            // against and withPushParams reads.
            mIntent.setData(Uri.parse("masala://videocut?path=" + filePath));
            setIntent(mIntent);
        }

        // An intent without data finishes the activity before mUriString is set.
        if (mIntent.getData() == null) {
            finish();
            return;
        }
        mUriString = mIntent.getDataString();
    }

    private void dispatch() {
        Logger.info("like-link", "dispatch url=" + mUriString);
        // For push clicks, every notification tagged with this URI's hash, alone or behind one of
        // the group prefixes, is cancelled. Example: a hash of 123 cancels the tags 123,
        // likeGroupContent123, likeGroupOldSystem123 and likeGroupIm123.
        if (msgType != 0 && !TextUtils.isEmpty(mUriString)) {
            String uriHash = String.valueOf(mUriString.hashCode());
            String groupAggrekey = "likeGroupContent" + uriHash;
            String systemKey = "likeGroupOldSystem" + uriHash;
            String imKey = "likeGroupIm" + uriHash;
            NotifyUtil.cancelByTag(uriHash);
            NotifyUtil.cancelByTag(groupAggrekey);
            NotifyUtil.cancelByTag(systemKey);
            NotifyUtil.cancelByTag(imKey);
        }

        if (TextUtils.isEmpty(mUriString)) {
            LogDelegate.error(TAG, "uri string is empty");
            MainActivity.startActivity(this, 0);
        } else {
            // Web links are tried in order: an embedded dpl deep link, then a short video id in
            // the last path segment, then a whitelisted web page, else MainActivity.
            if ("http".equalsIgnoreCase(Uri.parse(mUriString).getScheme())
                    || "https".equalsIgnoreCase(Uri.parse(mUriString).getScheme())) {
                Uri uri = Uri.parse(mUriString);
                String appLink = uri.getQueryParameter("dpl");
                if (!TextUtils.isEmpty(appLink)) {
                    LogDelegate.info(TAG, "dispatch app link");
                    try {
                        // decode before parse
                        DeepLinkManager.dispatch(this, withPushParams(URLDecoder.decode(appLink, "utf-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (!handleVideoDetailsAppLink(uri)) {
                    if (WebUrlWhitelist.isAllowed(mUriString)) {
                        WebPageLaunchParams params = new WebPageLaunchParams();
                        params.url = mUriString;
                        params.closeOnBack = true;
                        params.launch(DeepLinkActivity.this);
                    } else {
                        LogDelegate.info(TAG, "Not support url");
                        MainActivity.startActivity(this, 0);
                    }
                }
            } else {
                // Custom schemes go to DeepLinkManager. If it marks a link as accepted while the
                // user is only a visitor, DeepLinkUtil caches the link and the login screen opens
                // instead of the dispatch.
                if (DeepLinkManager.canHandle(this, mUriString)) {
                    LogDelegate.info(TAG, "dispatch by deeplink");
                    if (DeepLinkManager.isAccepted(mUriString) && UserSession.isVisitor()) {
                        LogDelegate.info(TAG, "deeplink need to login");
                        DeepLinkUtil.cacheDeepLink(mUriString);
                        LoginUtils.startLoginActivity(this, 801);
                    } else {
                        DeepLinkManager.dispatch(this, withPushParams(mUriString));
                    }
                } else if (!checkHttpJump()) {
                    LogDelegate.info(TAG, "Not support url");
                    MainActivity.startActivity(this, 0);
                }
            }
        }

        // Every path ends by finishing this activity, unless a branch above already did.
        if (!isFinishedOrFinishing()) {
            finish();
        }
    }

    /**
     * Launches the string as a web page that closes on back. It does so only when the string
     * begins with "http" (case-sensitive) and the whitelist allows it, and returns whether it
     * launched.
     */
    private boolean checkHttpJump() {
        if (mUriString != null && mUriString.startsWith("http") && WebUrlWhitelist.isAllowed(mUriString)) {
            WebPageLaunchParams params = new WebPageLaunchParams();
            params.url = mUriString;
            params.closeOnBack = true;
            params.launch(DeepLinkActivity.this);
            return true;
        }
        return false;
    }

    /**
     * Treats the last path segment as an encoded post id: eleven letters or digits, optionally
     * followed by underscore-number groups that are ignored. Returns true only when a videodetail
     * link was dispatched.
     */
    private boolean handleVideoDetailsAppLink(Uri appLinkData) {
        boolean dispatched = false;
        LogDelegate.debug(TAG, "has come");
        if (appLinkData != null) {
            String postId = appLinkData.getLastPathSegment();
            LogDelegate.info(TAG, postId);
            if (!TextUtils.isEmpty(postId)) {
                final String REGEX = "^([0-9a-zA-Z]{11})(_\\d+)*$";
                Pattern p = Pattern.compile(REGEX);
                Matcher m = p.matcher(postId);
                if (m.matches()) {
                    dispatched = true;
                    final String encoded = m.group(1);
                    // The encoded id is a base-62 number, most significant digit first
                    StringBuilder reversed = new StringBuilder(encoded);
                    reversed.reverse();
                    char[] digits = reversed.toString().toCharArray();
                    long decodedId = 0L;
                    // Position i of the reversed string is worth 62^i, and each digit's value is
                    // its index in the alphabet string. Example: the segment 0000000001a_3 gives
                    // encoded 0000000001a, reversed a1000000000, so the id is 10·1 + 1·62 = 72 and
                    // postid=72 is dispatched.
                    for (int i = 0; i < digits.length; i++) {
                        decodedId += (long) "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(digits[i])
                                * (long) Math.pow(62.0, i);
                    }
                    LogDelegate.debug("DeeplinkUtil", "decodePostId: encoded=" + encoded + ", postId=" + decodedId);
                    LogDelegate.info(TAG, "encoded=" + encoded + ", postId=" + decodedId);
                    DeepLinkManager.dispatch(DeepLinkActivity.this,
                            withPushParams("masala://videodetail?postid=" + decodedId));
                }
            }
        }
        return dispatched;
    }

    private String withPushParams(String uri) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter(EXTRA_PUSH_MSG_TYPE, String.valueOf(msgType));
        long seqId = pushSeqId;
        // After onNewIntent, mIntent may differ from getIntent(). When the current intent has no
        // sequence id, the one from getIntent() is used.
        if (seqId == 0) {
            Intent intent = getIntent();
            if (intent != null) {
                seqId = intent.getLongExtra(EXTRA_PUSH_SEQ, 0);
            }
        }
        builder.appendQueryParameter(EXTRA_PUSH_SEQ, String.valueOf(seqId));
        String videoUrl = mIntent.getStringExtra(EXTRA_PUSH_VIDEO_URL);
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                // The URL is encoded here before appendQueryParameter adds its own encoding. If
                // encoding fails, the raw URL is appended.
                videoUrl = URLEncoder.encode(videoUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.appendQueryParameter("videourl", videoUrl);
        }
        return builder.toString();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Any failure in the task lookup, such as an empty task list, is swallowed. The intent
        // then starts without the new-task flag or the FROM_DEEPLINK extra.
        try {
            // When this activity is the only one in its task, start the target in a new task
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
            if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName()
                    .equals(this.getClass().getName())) {
                LogDelegate.info(TAG, "This is last activity in the stack");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(FROM_DEEPLINK, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.startActivity(intent, options);
    }
}
