/*
 * Static helpers around login. They launch the login screen for visitors, map kick reasons to
 * messages, report login start and success, do post-login bookkeeping and reset cached per-user
 * state. Profile repair starts in syncMyUserInfo, whose SyncUserInfoCallback calls checkInvalid on
 * success. checkInvalid sets the static needUpdateNickName and needUpdateAvatar flags, which
 * UpdateNicknameCallback later reads. updateSocialInfo chains UpdateSocialInfoCallback and
 * UpdateSocialInfoResultCallback to write a third-party info JSON to the data6 field.
 */
package com.eldatia.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.R;
import com.eldatia.share.statics.ClientInfoCollector;
import com.eldatia.share.deeplink.DeepLinkManager;
import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.puller.FollowRelationPuller;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.SearchUserCache;
import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.state.StateCleaner;
import com.eldatia.share.ui.UIFeatureFetcher;
import com.eldatia.share.ui.user.fans.NewFansCountHelper;
import com.eldatia.share.ui.user.loginregister.LoginActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LoginUtils {
    /**
     * One-shot listener. SyncUserInfoCallback calls onSuccess or onFailure on the next sync result
     * and then sets this back to null, so it must be assigned before that result arrives.
     */
    public static LoginCallback loginCallback = null;
    /**
     * Only ever set to true by checkInvalid and only cleared by UpdateNicknameCallback on success,
     * so a true value can carry over into a later checkInvalid call.
     */
    static boolean needUpdateNickName = false;
    /**
     * Set to true by checkInvalid and read by UpdateNicknameCallback; no shown code sets it back
     * to false.
     */
    static boolean needUpdateAvatar = false;

    public interface LoginCallback {
        void onFailure();

        void onSuccess();
    }

    // Restores the third-party nickname/avatar when the current profile still holds default values.
    static void checkInvalid(Context context, String nickName, String avatarUrl, String bigAvatarUrl) {
        // Without stored third-party info, nothing is checked or updated.
        LoginThirdPrefs.UserInfo3rd info = LoginThirdPrefs.getThirdUserInfo(context);
        LogDelegate.debug("LoginUtils", "checkInvalid info:" + info + ",current nickName:" + nickName + ",current avatarUrl:" + avatarUrl + ",current bigAvatarUrl:" + bigAvatarUrl);
        if (info != null) {
            try {
                int uid = ConfigServiceProxy.getUid();
                int shortId = ConfigServiceProxy.getShortId();
                LogDelegate.debug("LoginUtils", "checkInvalid,mUid:" + SystemPropUtil.getProp(String.valueOf(uid)) + ",yyuid:" + shortId);
                // Repair proceeds only when the stored third-party uid equals the system property
                // keyed by the current uid's decimal string.
                if (info.uid.equals(SystemPropUtil.getProp(String.valueOf(uid)))) {
                    LogDelegate.debug("LoginUtils", "checkInvalid uid same");
                    // A nickname equal to "ID:" plus the short id counts as a default one; with
                    // shortId 12345 that is "ID:12345". It is replaced only if a stored
                    // third-party nickname exists.
                    if (("ID:" + shortId).equals(nickName) && !TextUtils.isEmpty(info.nickname)) {
                        LogDelegate.debug("LoginUtils", "checkInvalid nicksame invalid");
                        needUpdateNickName = true;
                    }
                    // Either avatar URL being empty marks the avatar for update, but only if the
                    // stored third-party avatar URL is non-empty.
                    if ((TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(bigAvatarUrl)) && !TextUtils.isEmpty(info.avatarUrl)) {
                        LogDelegate.debug("LoginUtils", "checkInvalid avatarUrl invalid");
                        needUpdateAvatar = true;
                    }
                    String newNickName = info.nickname;
                    String newAvatarUrl = info.avatarUrl;
                    LogDelegate.info("LoginUtils", "doUpdateUserInfo needUpdateNickName =" + needUpdateNickName + ", needUpdateAvatar=" + needUpdateAvatar + ", nickName=" + newNickName + ", avatarUrl=" + newAvatarUrl);
                    if (needUpdateNickName) {
                        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_check_valid_profile_update_nickname", null);
                    }
                    if (needUpdateAvatar) {
                        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_check_valid_profile_update_avatar", null);
                    }
                    // When the nickname is sent, the avatar cache file waits for
                    // UpdateNicknameCallback, which creates it after success or failure. If the
                    // service is unbound, the file is created here instead.
                    if (needUpdateNickName) {
                        HashMap<String, String> infoMap = new HashMap<>();
                        infoMap.put("nick_name", newNickName);
                        // Visitor status is only logged; the update request is still sent.
                        if (UserSession.isVisitor()) {
                            LogDelegate.info("LoginUtils", "doUpdateUserInfo, visitor call PCS_AppUpdateUserInfo!");
                        }
                        try {
                            UserInfoRequests.updateUserInfo(infoMap, new UpdateNicknameCallback(newNickName, context, newAvatarUrl));
                        } catch (YYServiceUnboundException e) {
                            if (needUpdateAvatar) {
                                createAvatarCacheFile(context, newAvatarUrl);
                            }
                            e.printStackTrace();
                        }
                    } else if (needUpdateAvatar) {
                        createAvatarCacheFile(context, newAvatarUrl);
                    }
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLoginFlowOver() {
        EventBus.getInstance().post("com.eldatia.share.action.LOGIN_FLOW_OVER", null);
    }

    /**
     * Returns true when a visitor was sent to the login screen, so the caller can stop the action
     * that needed login. Logged-in users get false and nothing is launched.
     */
    public static boolean showLoginGuideIfVisitor(Context context, int loginSrc) {
        if (!UserSession.isVisitor()) {
            return false;
        }
        startLoginActivity(context, loginSrc);
        return true;
    }

    /**
     * A null context does nothing. loginSrc both picks the guide text saved as the login page
     * title and is passed to LoginActivity as key_login_src.
     */
    public static void startLoginActivity(Context context, int loginSrc) {
        if (context != null) {
            int guideTextRes;
            // Sources not listed, such as 100, use the default guide text; 501 and 601 share the
            // follow text.
            switch (loginSrc) {
                case 206:
                    guideTextRes = R.string.login_guide_text_publish;
                    break;
                case 402:
                    guideTextRes = R.string.login_guide_text_ring;
                    break;
                case 403:
                    guideTextRes = R.string.login_guide_text_profile;
                    break;
                case 404:
                    guideTextRes = R.string.login_guide_text_nearby;
                    break;
                case 501:
                case 601:
                    guideTextRes = R.string.login_guide_text_detail_follow;
                    break;
                case 502:
                    guideTextRes = R.string.login_guide_text_detail_comment;
                    break;
                case 805:
                    guideTextRes = R.string.login_guide_text_explore_found_friend;
                    break;
                default:
                    guideTextRes = R.string.login_guide_text_default;
                    break;
            }
            PrefsHolder.appStatusPrefs.loginPageTitleResId.set(guideTextRes);
            LoginStatReporter.resetLoginTest();
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("key_login_src", loginSrc);
            intent.putExtra("extra_is_force", false);
            intent.putExtra("extra_login_case_b_force", false);
            intent.putExtra("extra_login_main_type", -1);
            // Launch failures are caught and printed, so callers are never interrupted by this
            // call.
            try {
                ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.push_bottom_in, R.anim.keep).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unknown reasons fall back to the same generic kick-off text as 18; 25, 31 and 32 share one
     * message.
     */
    public static String getLoginKickedMessage(Context context) {
        switch (MasalaClient.getKickedReason(context)) {
            case 18:
                return AppContextHolder.getContext().getString(R.string.kickoff_msg);
            case 25:
            case 31:
            case 32:
                return AppContextHolder.getContext().getString(R.string.prohibit_msg);
            case 28:
                return AppContextHolder.getContext().getString(R.string.need_relogin);
            case 30:
                // For reason 30, a previously saved bound phone number is put into the message and
                // then cleared from prefs, so a second call returns the plain unbind text.
                String boundPhone = PrefsHolder.appStatusPrefs.preBindPhoneNum.get();
                if (TextUtils.isEmpty(boundPhone)) {
                    return AppContextHolder.getContext().getString(R.string.phone_unbind_msg);
                }
                PrefsHolder.appStatusPrefs.preBindPhoneNum.set("");
                return ResourceUtils.getString(R.string.phone_unbind_msg_extra, boundPhone);
            default:
                return AppContextHolder.getContext().getString(R.string.kickoff_msg);
        }
    }

    public static void reportLoginSuccess() {
        String uid_map = "";
        try {
            // Masking with 4294967295 reads each int id as unsigned; a uid of -1 becomes
            // 4294967295. If a service call throws, uid_map stays empty and the report is still
            // sent.
            uid_map = String.valueOf(ConfigServiceProxy.getYyUid() & 4294967295L) + ":" + (ConfigServiceProxy.getUid() & 4294967295L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((LikeBaseReporter) PostReporter.getInstance(502, PostReporter.class)).with("login_src", PostReporter.getCode()).with("method", (byte) 1).with("uid_map", uid_map).with("invite_code", WalleChannelUtil.readRobinTag(AppContextHolder.getContext())).reportWithCommonData();
        ToastUtils.showToastResId(R.string.login_succes_toast_tip, 0);
    }

    public static void reportLoginStart() {
        ((LikeBaseReporter) PostReporter.getInstance(503, PostReporter.class)).with("login_src", PostReporter.getCode()).with("method", (byte) 1).reportWithCommonData();
    }

    /**
     * Registration also flags first-time client info reporting and sets the login flag. Every call
     * saves loginEntry as the last used entry, posts LOGIN_SUCCESS, cancels all notifications and
     * tracks af_sign_up or af_login.
     */
    public static void onLoginSucceeded(int loginEntry, boolean fromRegister) {
        if (fromRegister) {
            ClientInfoCollector.setNeedReportFirst(AppContextHolder.getContext(), true);
            PrefsHolder.appStatusPrefs.loginFlag.set(true);
        }
        PrefsHelper.putValue("key_last_used_entry", Integer.valueOf(loginEntry), PrefsHelper.TYPE_INT);
        EventBus.getInstance().post("com.eldatia.share.action.LOGIN_SUCCESS", null);
        NotifyUtil.cancelAll();
        AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), fromRegister ? "af_sign_up" : "af_login", null);
    }

    /**
     * True only when the installed Google Play services versionCode is greater than 10200000. A
     * missing package or any lookup error returns false.
     */
    public static boolean isGmsVersionSufficient() {
        try {
            if (AppContextHolder.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode > 10200000) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasReceiveSmsPermission(Context context) {
        try {
            // checkPermission returns 0, PERMISSION_GRANTED, when the app holds the permission;
            // any exception counts as not granted.
            if (context.getPackageManager().checkPermission("android.permission.RECEIVE_SMS", context.getPackageName()) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInSpecialRegion() {
        String codeName = DeviceInfoUtils.getCountryIso(AppContextHolder.getContext());
        return codeName.equalsIgnoreCase("MY") || codeName.equalsIgnoreCase("KR") || codeName.equalsIgnoreCase("TR") || codeName.equalsIgnoreCase("FR") || codeName.equalsIgnoreCase("CN");
    }

    /**
     * Push toggles are set back to on, and per-user caches, pull state, search cache, page
     * tracking and fan counts are reset. login_stat_changed is posted so listeners can react.
     */
    public static void clearLoginData() {
        IdStat.cachedId = 0L;
        StateCleaner.getInstance().clear();
        AppPrefs.setPushFollow(true);
        AppPrefs.setPushComment(true);
        AppPrefs.setPushLikes(true);
        AppPrefs.setPushFollowerPost(true);
        AppPrefs.setStopGetVlogPush(true);
        FollowRelationPuller.clearPullCache();
        FollowRelationPuller.resetPullState();
        // A failure removing the hide-location pref is logged and the remaining resets still run.
        try {
            SharedPreferences.Editor editor = PrefsHelper.getEditor("v_app_status");
            editor.remove("key_vlog_hide_location");
            PrefsHelper.commit(editor);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("SharedPreferenceManager", "remove() catch an exception.", e);
        }
        PostNotifier.refreshPosts();
        SearchUserCache.getInstance().clear();
        CollocationManager.getInstance().saveIds();
        VideoPlayerStatHelper.setGlobalFlag(0);
        EventBus.getInstance().post("login_stat_changed", null);
        // The collected page track is reported before reset so it is not dropped.
        ViewPageTrackStat.getInstance().reportViewPageTrack();
        ViewPageTrackStat.getInstance().reset();
        UIFeatureFetcher.resetFetchTime();
        NewFansCountHelper.getInstance().reset(AppContextHolder.getContext());
    }

    /**
     * Uses loadCache false.
     */
    public static void syncMyUserInfo(Context context, boolean needUpdateInfo) {
        syncMyUserInfo(context, needUpdateInfo, false);
    }

    public static void syncMyUserInfo(Context context, boolean needUpdateInfo, boolean loadCache) {
        LogDelegate.info("LoginUtils", "syncMyUserInfo context:" + context + ",needUpdateInfo:" + needUpdateInfo);
        try {
            // The result arrives in SyncUserInfoCallback. If the service is unbound, the error is
            // only printed and loginCallback is left untouched.
            UserInfoRequests.syncMyUserInfo(loadCache, new SyncUserInfoCallback(needUpdateInfo, context));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in this order: running status 4, the register flag, two stat actions, a profile
     * sync with the repair check, flushing pending visitor operations, and finishing an open
     * LoginActivity. A cached deep link is then dispatched from the given activity.
     */
    public static void doAfterLogin(Activity from, boolean fromRegister) {
        NotifyUtil.cancelDefault();
        AppStatusPrefs.setRunningStatus(from, 4);
        if (fromRegister) {
            PrefsHolder.appStatusPrefs.hasRegister.set(true);
        }
        LoginStatReporter.getInstance().reportAction(43);
        LoginStatReporter.getInstance().reportAction(79);
        syncMyUserInfo(AppContextHolder.getContext(), true, false);
        VisitorOperationCache.flushPending();
        Activity currentActivity = LoginActivity.getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
        // The cached link is taken once; an empty or null value skips dispatch.
        String cache = DeepLinkUtil.takeCachedDeepLink();
        if (!TextUtils.isEmpty(cache)) {
            LogDelegate.info("LoginUtils", "doAfterLogin check deeplink:" + cache);
            DeepLinkManager.dispatch(from, cache);
        }
        LogDelegate.info("mark", "FragmentTabs.doAfterLogin() from:" + from + ", fromRegist:" + fromRegister);
    }

    /**
     * Creates an empty BigoLiveAvatar.jpg in the app cache dir if it is not there yet. A null
     * avatarUrl skips this, and creation errors are only printed.
     */
    static void createAvatarCacheFile(Context context, String avatarUrl) {
        LogDelegate.debug("LoginUtils", "doUploadToServer");
        if (avatarUrl != null) {
            File file = new File(context.getCacheDir(), "BigoLiveAvatar.jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Visitors are skipped. If the service is unbound, empty strings are stored and replace any
     * earlier cached nickname and avatar.
     */
    public static void cacheUserProfile() {
        if (!UserSession.isVisitor()) {
            String nickName;
            String avatar;
            try {
                nickName = ConfigServiceProxy.getNickName();
                avatar = ConfigServiceProxy.getUrl();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                nickName = "";
                avatar = "";
            }
            PrefsHolder.appStatusPrefs.loginThirdPartyNickname.set(nickName);
            PrefsHolder.appStatusPrefs.loginThirdPartyAvatar.set(avatar);
        }
    }

    /**
     * Fetches only the data6 field for the current uid, and UpdateSocialInfoCallback then builds
     * and writes the new data6 JSON. Any exception here is logged and callback is never called.
     */
    public static void updateSocialInfo(String nickName, String avatarUrl, String bigAvatarUrl, ResultListener callback) {
        try {
            int uid = ConfigServiceProxy.getUid();
            ArrayList<String> fields = new ArrayList<>();
            fields.add("data6");
            UserInfoRequests.fetchUserInfosForUid(new int[]{uid}, fields, new UpdateSocialInfoCallback(nickName, avatarUrl, bigAvatarUrl, callback));
        } catch (Exception e) {
            LogDelegate.debug("LoginUtils", "updateSocialInfo error exception" + e);
            e.printStackTrace();
        }
    }
}
