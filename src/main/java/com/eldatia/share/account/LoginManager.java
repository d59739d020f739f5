/*
 * Drives a third-party sign-in (type 67, from loginWithFacebook) and the profile setup that
 * follows it. loginWithFacebook stores the token and user id in the instance fields and calls the
 * login service. ThirdPartyLoginCallback then fills uid and isFirstLogin and hands off to
 * PostLoginRunnable. The fields are shared state: every helper callback in the package is built
 * with a reference to this manager and reads or writes them, so they must be filled in that order.
 * updateUserInfo, updateAvatarAndGender and uploadHeadIcon are chained through such callbacks.
 * reportLoginResult and reportRegistration send the statistics events.
 */
package com.eldatia.share.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.eldatia.share.R;
import com.eldatia.share.proto.ILoginManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultAdapter;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.proto.networkclient.http.HttpManager;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.stat.UploadStatTracker;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.SignupProfileActivity;
import com.eldatia.share.ui.user.loginregister.UserInfoComposer;
import com.eldatia.share.utils.AvatarUploadTask;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.eldatia.share.utils.storage.UserSession;
import com.yy.hiidostatis.api.HiidoSDK;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

public class LoginManager {
    /**
     * Package-wide log tag; the other classes of the login flow log under it too.
     */
    static final String TAG = LoginManager.class.getSimpleName();
    Context context;
    /**
     * Bound to the main looper, so runnables such as FacebookProfileFetcher that are posted here
     * run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    AppBaseActivity activity;
    // remaining avatar upload attempts
    private int uploadRetryCount = 2;
    /**
     * Stays -1 until loginWithFacebook sets 67; buildSignupInfo and PostLoginRunnable read it.
     */
    int accountType = -1;
    /**
     * When true, updateAvatarAndGender skips the third-party avatar download, and
     * PostLoginRunnable holds back the login forward unless avatarUploadPending and loginSucceeded
     * are both true.
     */
    boolean hasChangedAvatar = false;
    public boolean loginSucceeded = false;
    long loginTime;
    /**
     * Assigned only after loginWithFacebook has ruled out a null token; LoginForwardInterseptor
     * receives it.
     */
    String token;
    /**
     * Filled from ConfigServiceProxy.getUid on login success; saveUserInfo stores it as text, so
     * before that it is saved as "0".
     */
    int uid;
    /**
     * Facebook user id from the token; bindAccount and the sign-up JSON both receive it.
     */
    String userId;
    String urlSwitch;
    boolean isFirstLogin;
    boolean avatarUploadPending = false;
    AccessToken accessToken;
    /**
     * Static, so it outlives this instance; it is set at the start of loginWithFacebook and
     * cleared on login success and when PostLoginRunnable forwards.
     */
    static LoginState pendingLogin;

    public LoginManager(AppBaseActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * A null token string ends at once with a failed-result report, a toast and the LOGIN_TROUBLE
     * broadcast, and no progress is shown. Otherwise the progress spinner is shown and the login
     * service is called, and the answer arrives on ThirdPartyLoginCallback. If no service is
     * available, or the call throws, result code 9 is posted to that same callback through
     * CallbackPoster.
     */
    public final void loginWithFacebook(AccessToken fbToken) {
        pendingLogin = new LoginState();
        pendingLogin.loginType = 67;
        pendingLogin.accessToken = fbToken;
        this.userId = fbToken.getUserId();
        this.accessToken = fbToken;
        String token = fbToken.getToken();
        this.accountType = 67;
        // This is built before the null check, so SystemPropUtil.hash must tolerate a null
        // token.
        final String openId = "fb3_" + SystemPropUtil.hash(token);
        if (token == null) {
            LogDelegate.info(TAG, "login with third party, type:67, token is null");
            reportLoginResult(67, false, false);
            ToastUtils.showToastWithDuration(context.getString(R.string.error_failed), 0);
            // setPackage together with LocalBroadcastManager keeps the trouble notice inside this
            // app.
            Intent loginTroubleIt = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
            loginTroubleIt.setPackage("com.eldatia.share");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(loginTroubleIt);
            return;
        }
        this.activity.showProgress(R.string.logining);
        this.token = token;
        LogDelegate.info(TAG, "login with third party, type:67, openid:" + openId + ", extraFlag:0");
        String channelName = WalleChannelUtil.readRobinTag(this.context);
        // The callback gets the raw token string, which it later hands to PostLoginRunnable as
        // userName.
        ThirdPartyLoginCallback thirdPartyLogin_resultListener = new ThirdPartyLoginCallback(this, token);
        try {
            ILoginManager loginManager2LoginMgr = YYGlobals.getLbsManager();
            if (loginManager2LoginMgr == null) {
                CallbackPoster.postFeedResultInfo(thirdPartyLogin_resultListener, 9, null);
            } else {
                loginManager2LoginMgr.loginByOtherAccount(openId, token, 0, channelName, new LoginResultAdapter(thirdPartyLogin_resultListener));
            }
        } catch (Exception e) {
            CallbackPoster.postFeedResultInfo(thirdPartyLogin_resultListener, 9, null);
            e.printStackTrace();
        }
    }

    /**
     * Saves name, avatar URL and the current uid as JSON under current_user_3rd_info in
     * login_sharepref. uid should be set before this call. apply() updates the in-memory copy at
     * once and writes to disk in the background.
     */
    void saveUserInfo(String name, String avatar) {
        LoginThirdPrefs.UserInfo3rd info = new LoginThirdPrefs.UserInfo3rd();
        info.nickname = name;
        info.avatarUrl = avatar;
        info.uid = "" + this.uid;
        this.context.getSharedPreferences("login_sharepref", Context.MODE_PRIVATE).edit()
                .putString("current_user_3rd_info", LoginThirdPrefs.userInfoToJson(info)).apply();
        LogDelegate.info(TAG, "saveUserInfo LoginThirdSharePref.UserInfo3rd = " + info.toString());
    }

    /**
     * Reports what the third party supplied, with extra events when the nickname or the avatar URL
     * is empty. It then sends a profile update that holds only present values: nick_name, data4
     * for a verified account, and data6 for the sign-up JSON. Avatar and gender are not put in the
     * map; they go to NicknameUpdateCallback, or straight to updateAvatarAndGender if the service
     * is unbound.
     */
    void updateUserInfo(String nickname, String avatarUrl, Boolean isVerified, String gender, String birthday,
            String hometown, List<School> schools, List<Company> companies) {
        ParamMap params = new ParamMap();
        params.put("nick_name", nickname);
        params.put("avatar_url", avatarUrl);
        params.put("authtype", "facebook");
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_3rdInfo", params);
        if (TextUtils.isEmpty(nickname)) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_3rdInfo_nickname_empty", null);
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_3rdInfo_avatarurl_empty", null);
        }
        HashMap map = new HashMap<>();
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nick_name", nickname);
        }
        if (isVerified) {
            String authInfo = UserInfoComposer.composeAuthJson(2, null, null);
            if (!TextUtils.isEmpty(authInfo)) {
                map.put("data4", authInfo);
            }
        }
        // buildSignupInfo passes birthday and hometown on to composeThirdPartyInfoJson as its
        // fourth and fifth values, after the sns tag, userId and urlSwitch.
        String signupInfo = buildSignupInfo(birthday, hometown, schools, companies);
        // data6 is added only when the composer returns a non-null string.
        if (signupInfo != null) {
            map.put("data6", signupInfo);
        }
        try {
            // A visitor is only logged here; the update is still sent.
            if (UserSession.isVisitor()) {
                LogDelegate.info(TAG, "updateUserInfo, visitor call PCS_AppUpdateUserInfo!");
            }
            LogDelegate.info(TAG, "updateUserInfo infoMap=" + map.toString());
            UserInfoRequests.updateUserInfo(map, new NicknameUpdateCallback(this, nickname, avatarUrl, gender, map));
        } catch (YYServiceUnboundException e) {
            updateAvatarAndGender(avatarUrl, gender);
            e.printStackTrace();
        }
    }

    /**
     * Sends one registration event to Hiido and one af_complete_registration event to AppsFlyer,
     * both keyed by IdStat.cachedId. onLoginSuccess sets cachedId, so calls made before that
     * report a stale id.
     */
    static void reportRegistration(String label, String method) {
        HiidoSDK.getInstance().reportRegister(String.valueOf(IdStat.cachedId), label, method);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_registration_method", method);
        eventValues.put("af_param_1", String.valueOf(IdStat.cachedId));
        eventValues.put("af_param_2", label);
        eventValues.put("af_customer_user_id", String.valueOf(IdStat.cachedId));
        AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_complete_registration", eventValues);
    }

    /**
     * Only accountType 67 maps to "fb"; any other value leaves snsType null, and null is passed on
     * as it is.
     */
    final String buildSignupInfo(String nickname, String avatarJpgUrl, List<School> schools, List<Company> companies) {
        String snsType = null;
        switch (accountType) {
            case 67:
                snsType = "fb";
                break;
        }
        return UserInfoComposer.composeThirdPartyInfoJson(snsType, userId, urlSwitch, nickname, avatarJpgUrl, schools, companies);
    }

    /**
     * With no avatar picked by the user, a non-null third-party avatar URL is downloaded on a
     * background handler into a fixed cache file, and HeadIconDownloadCallback continues with that
     * file and the gender. A null URL does nothing. With a picked avatar, on a first login while a
     * live SignupProfileActivity is the current activity, that activity does its own upload. Any
     * other combination does nothing.
     */
    final void updateAvatarAndGender(String avatarUrl, String gender) {
        LogDelegate.info(TAG, "updateAvatarAndGender avatarUrl=" + avatarUrl + ", gender=" + gender + ", mHasChangeAvatar=" + this.hasChangedAvatar);
        if (!this.hasChangedAvatar) {
            LogDelegate.debug(TAG, "doUploadToServer");
            if (avatarUrl != null) {
                // The file name is fixed, so repeated calls all target the same cache file.
                File outPutFile = new File(this.context.getCacheDir(), "BigoLiveAvatar.jpg");
                if (!outPutFile.exists()) {
                    try {
                        // A failed create is only logged; the task still receives the file.
                        outPutFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AvatarUploadTask task = new AvatarUploadTask(avatarUrl, outPutFile);
                task.addDoneCallback(new HeadIconDownloadCallback(this, outPutFile, gender));
                HandlerThreads.getOtherHandler().post(task);
            }
        } else if (this.isFirstLogin && this.hasChangedAvatar && this.activity != null && !this.activity.isFinishedOrFinishing() && (this.activity instanceof SignupProfileActivity)) {
            LogDelegate.info(TAG, "performAvatarUpload");
            ((SignupProfileActivity) this.activity).performAvatarUpload();
        }
    }

    /**
     * One attempt uses up one retry. A missing or empty file sets the count to -1, which makes
     * retryUploadHeadIcon stop at once and close the stat tracker. A null cookie ends quietly with no
     * upload.
     */
    final void uploadHeadIcon(String image, String sex) {
        LogDelegate.info(TAG, "uploadHeadIcon path:" + image + ", gender:" + sex);
        // The count drops before any check, so a null image or a null cookie still uses up a try.
        this.uploadRetryCount--;
        if (image != null) {
            byte[] cookie = null;
            try {
                // An unbound config service hides the progress and stops without a retry and
                // without touching the stat tracker.
                cookie = ConfigServiceProxy.getCookie();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.activity.hideProgress();
                return;
            }
            File file = new File(image);
            if (!file.exists() || file.length() <= 0) {
                this.uploadRetryCount = -1;
                retryUploadHeadIcon(image, sex);
            } else if (cookie != null) {
                // Tracking starts only for a real upload; retryUploadHeadIcon stops it once the
                // count is below zero.
                UploadStatTracker.start(this.context, image);
                HttpManager.uploadFile(file, new HeadIconUploadCallback(this, sex, image));
            }
        }
    }

    /**
     * Starting from 2: the first upload leaves 1, a retry sees 1 and tries again leaving 0, the
     * next retry sees 0 and makes a third try leaving -1, and one more retry stops the tracker.
     * That allows at most three attempts per manager.
     */
    final void retryUploadHeadIcon(String image, String sex) {
        if (this.uploadRetryCount >= 0) {
            uploadHeadIcon(image, sex);
        } else {
            UploadStatTracker.stop(image);
        }
    }

    /**
     * Only reads the device location and logs it; nothing is sent from here.
     */
    public static void uploadLocation() {
        LocationInfo info = LocationUtils.getDeviceLocation2(AppContextHolder.getContext());
        if (info != null) {
            LogDelegate.debug(TAG, "upLoadLocation info" + info.toString());
        }
    }

    /**
     * Only type 67 is accepted, and any other type throws IllegalArgumentException. For 67,
     * uid_map is "yyUid:uid", each value read as unsigned 32 bits by the 4294967295L mask, so -1
     * prints as 4294967295; if the read fails, uid_map stays empty. A failed login sends nothing.
     * A success sends event 501 for a new user and 502 otherwise, with method 2 and the channel
     * tag as invite_code.
     */
    final void reportLoginResult(int accountType, boolean isSuccess, boolean toBeNewUser) {
        String uidMap = "";
        switch (accountType) {
            case 67:
                try {
                    uidMap = String.valueOf(((long) ConfigServiceProxy.getYyUid()) & 4294967295L) + ":" + (((long) ConfigServiceProxy.getUid()) & 4294967295L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isSuccess) {
                    return;
                }
                if (toBeNewUser) {
                    ((LikeBaseReporter) PostReporter.getInstance(501, PostReporter.class)).with("login_src", PostReporter.getCode()).with("method", 2).with("uid_map", uidMap).with("invite_code", WalleChannelUtil.readRobinTag(this.context)).reportWithCommonData();
                    return;
                } else {
                    ((LikeBaseReporter) PostReporter.getInstance(502, PostReporter.class)).with("login_src", PostReporter.getCode()).with("method", 2).with("uid_map", uidMap).with("invite_code", WalleChannelUtil.readRobinTag(this.context)).reportWithCommonData();
                    return;
                }
            default:
                throw new IllegalArgumentException("Unknown login type: " + accountType);
        }
    }

    /**
     * Does nothing for a null or finishing activity. Otherwise it hides the progress and opens
     * SignupProfileActivity with the third-party name, avatar, gender and birthday as extras and
     * nextStep 2.
     */
    public static void navigateToSignupProfile(AppBaseActivity activity, String nickname, String avatar, String gender, String birthday) {
        if (activity != null && !activity.isFinishedOrFinishing()) {
            activity.hideProgress();
            Intent i = new Intent(activity, SignupProfileActivity.class);
            i.putExtra("thirdName", nickname);
            i.putExtra("thirdAvatar", avatar);
            i.putExtra("thirdGender", gender);
            i.putExtra("thirdBirthday", birthday);
            i.putExtra("nextStep", 2);
            activity.startActivity(i);
        }
    }

    /**
     * Holder kept in pendingLogin for the sign-in under way: its token and its type.
     */
    static final class LoginState {
        public AccessToken accessToken;
        public int loginType;

        public LoginState() {
        }
    }
}
