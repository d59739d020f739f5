/*
 * Exposes app and device data to JavaScript running in a WebView and lets the page drive native
 * actions. Page code calls the @JavascriptInterface methods. Most of them reply asynchronously by
 * building a javascript: string that calls a page-side function such as getVersionCallback, and
 * pass it to the subclass's evaluateJavascript. Subclasses supply the activity, the closing
 * behaviour and the script evaluation. The native side can also query the page: registerApiCheck
 * queues a PendingApiCheck and asks the page to answer through checkApiResult. Separately,
 * backConfigured records whether the page wants back presses routed to goBack.
 */
package com.eldatia.share.ui.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.task.DailyTaskManager;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.network.PermissionRequester;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.EnvClient;
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.AppInfo;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

public abstract class JsBridge {
    private static final String TAG;
    /**
     * Status sent to getTokenCallback when a visitor asks for a token.
     */
    private static int tokenErrorCode;
    private boolean backConfigured = false;
    // Availability of JS APIs reported through checkJsApi
    private HashMap<String, Boolean> checkedApis = new WebJSCallback$1(this);
    /**
     * Guarded by synchronizing on the list itself, because JavascriptInterface methods run on a
     * WebView background thread while registerApiCheck may run on another.
     */
    private final List<PendingApiCheck> pendingApiChecks = new ArrayList<>();
    WebView webView;

    /**
     * registerApiCheck fills apiName; onResult is called when the page reports back, or
     * immediately with false for an empty name.
     */
    public abstract static class PendingApiCheck {
        public String apiName;

        public abstract void onResult(boolean result);
    }

    static {
        tokenErrorCode = 401;
    }

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    protected abstract void closeActivity();

    protected abstract void evaluateJavascript(String script);

    protected abstract Activity getActivity();

    static {
        TAG = "WebJSCallback";
    }

    @JavascriptInterface
    public void checkJsApi(String apiName) {
        Boolean result;
        LogDelegate.debug(TAG, "checkJsApi api:" + apiName);
        // Names absent from checkedApis report false; JSONObject.quote escapes the name so it
        // becomes a JavaScript string literal.
        if (this.checkedApis.containsKey(apiName)) {
            result = this.checkedApis.get(apiName);
        } else {
            result = Boolean.valueOf(false);
        }
        evaluateJavascript("javascript:checkJsApiCallback(0,'checkJsApi success'," + JSONObject.quote(apiName) + "," + result.booleanValue() + ")");
    }

    @JavascriptInterface
    public void getVersion() {
        String version = "";
        LogDelegate.debug(TAG, "getVersion");
        String osVersion = "";
        String deviceBrandModle = "";
        // If any lookup throws, the remaining values stay empty strings and the callback still
        // reports code 0.
        try {
            osVersion = Build.VERSION.RELEASE;
            version = AppInfo.getVersionName();
            deviceBrandModle = Build.BRAND + " " + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        evaluateJavascript("javascript:getVersionCallback(0,'getVersion success','android','" + osVersion + "','" + version + "','" + deviceBrandModle + "')");
    }

    @JavascriptInterface
    public void getToken() {
        LogDelegate.debug(TAG, "getToken");
        // With a WebView, the token request is handed to WebUrlLoadRunnable on the WebView's
        // queue; without one, requestToken runs directly with no URL.
        if (this.webView != null) {
            this.webView.post(new WebUrlLoadRunnable(this));
            return;
        }
        requestToken(null);
    }

    final void requestToken(String webUrl) {
        // Visitors get an immediate failure with tokenErrorCode and no network request; other
        // users get the token asynchronously through JsTokenListener.
        if (UserSession.isVisitor()) {
            LogDelegate.debug(TAG, "requestTokenjavascript:getTokenCallback(401,'getToken fail','','')");
            evaluateJavascript("javascript:getTokenCallback(" + tokenErrorCode + ",'getToken fail','','')");
            return;
        }
        UserInfoRequests.getAuthToken(webUrl, new JsTokenListener(this));
    }

    @JavascriptInterface
    public void closeWindow() {
        LogDelegate.debug(TAG, "closeWindow()");
        closeActivity();
    }

    @JavascriptInterface
    public void configBack() {
        LogDelegate.debug(TAG, "configBack");
        configBack(true);
    }

    @JavascriptInterface
    public void updateAppFromGooglePlay(boolean force, String googlePackages) {
        String channel = ChannelUtils.getChannel();
        LogDelegate.debug(TAG, "updateAppFromGooglePlay app:" + channel + " " + force + "  " + googlePackages);
        // Proceeds only when force is set or googlePackages contains the current channel as a
        // substring, e.g. channel "gp" in "gp,huawei"; otherwise it replies 0.
        if ((googlePackages == null || !googlePackages.contains(channel)) && !force) {
            evaluateJavascript("javascript:updateAppFromGooglePlayCallback(0)");
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        if (ScreenUtils.isGooglePlayServicesAvailable(getActivity())) {
            boolean isStartToast = false;
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Only the com.android.vending activity is targeted. Callback 1 and finishing the
            // activity happen only after it was started; if no such activity is found, the method
            // returns without a callback.
            for (ResolveInfo resolveInfo : getActivity().getPackageManager().queryIntentActivities(myAppLinkToMarket, 0)) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activity = resolveInfo.activityInfo;
                    ComponentName comp = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    myAppLinkToMarket.setComponent(comp);
                    getActivity().startActivity(myAppLinkToMarket);
                    isStartToast = true;
                    break;
                }
            }
            if (isStartToast) {
                evaluateJavascript("javascript:updateAppFromGooglePlayCallback(1)");
                if (getActivity() != null) {
                    getActivity().finish();
                    return;
                }
                return;
            }
            return;
        }
        evaluateJavascript("javascript:updateAppFromGooglePlayCallback(0)");
    }

    @JavascriptInterface
    public boolean copyToClipboard(String text) {
        return ScreenUtils.copyToClipboard(getActivity(), text);
    }

    @JavascriptInterface
    public String getLanguageCode() {
        LogDelegate.debug(TAG, "getLanguageCode");
        String languageTag = DeviceInfoUtils.getLanguageTag(getActivity());
        evaluateJavascript("javascript:getLanguageCodeCallback(0, '" + languageTag + "')");
        return languageTag;
    }

    @JavascriptInterface
    public void configBack(boolean isCatch) {
        LogDelegate.debug(TAG, "configBack config=" + isCatch);
        this.backConfigured = isCatch;
        evaluateJavascript("javascript:configBackCallback(0,'configBack sucess')");
    }

    @JavascriptInterface
    public void checkApiResult(String api, boolean result) {
        // Loops over a copy so matches can be removed from the live list mid-loop; every pending
        // check with this name, duplicates included, gets the result once.
        synchronized (this.pendingApiChecks) {
            List<PendingApiCheck> array = new ArrayList<>(this.pendingApiChecks.size());
            array.addAll(this.pendingApiChecks);
            for (PendingApiCheck p : array) {
                if (TextUtils.equals(p.apiName, api)) {
                    p.onResult(result);
                    this.pendingApiChecks.remove(p);
                }
            }
        }
    }

    @JavascriptInterface
    public void updateUserRelation(int relationType, String to) {
        LogDelegate.debug(TAG, "updateUserRelation");
        Bundle bundle = new Bundle(1);
        int uid = 0;
        try {
            // A non-numeric to, e.g. "abc", leaves uid at 0, and the event is still posted with
            // uid 0.
            uid = Integer.valueOf(to).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 1 posts a follow event and 0 an unfollow event; any other relationType posts nothing.
        if (relationType == 1) {
            ArrayList<Integer> uids = new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(uid)}));
            bundle.putIntegerArrayList("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS", uids);
            EventBus.getInstance().post("com.eldatia.share.action.NOTIFY_ADD_FOLLOW", bundle);
            return;
        }
        if (relationType == 0) {
            ArrayList<Integer> uids = new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(uid)}));
            bundle.putIntegerArrayList("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS", uids);
            EventBus.getInstance().post("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW", bundle);
        }
    }

    @JavascriptInterface
    public void inviteUser() {
        LogDelegate.info(TAG, "inviteUser");
        boolean hasRequiredPermissions = false;
        // On Marshmallow and later without storage permission, it requests the permission with
        // code 201 and defers the invite to onPermissionResult. The flag here means a request was
        // made, not that the permission is held.
        if (PermissionUtils.isAtLeastMarshmallow() && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            PermissionRequester.requestPermissions(getActivity(), 201, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            hasRequiredPermissions = true;
        }
        if (!hasRequiredPermissions) {
            startInviteTask();
        }
    }

    private void startInviteTask() {
        // The cast requires the hosting activity to be an AppBaseActivity; any other activity
        // throws ClassCastException.
        DailyTaskManager.fetchInviteCode((AppBaseActivity) getActivity(), new JsInviteCodeListener(this));
    }

    @JavascriptInterface
    public void toast(String msg) {
        ToastUtils.showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public String getInvitedCode() {
        return WalleChannelUtil.readRobinTag(getActivity());
    }

    @JavascriptInterface
    public void clearTaskRedPoint() {
        PrefsHolder.userStatusPrefs.goldEntranceRedPoint.set(false);
        EventBus.getInstance().post("action_show_gold_entrance_red_point", null);
    }

    @JavascriptInterface
    public String getReserve() {
        long uid = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            uid = UserSession.getUid();
            // Masking keeps the low 32 bits, so a uid held as a negative int is reported unsigned,
            // e.g. -1 becomes 4294967295.
            jsonObject.put("uid", uid & 4294967295L);
            jsonObject.put("hdid", com.yy.hiidostatis.inner.util.hdid.HdidHelper.getHdid(AppContextHolder.getContext()));
            jsonObject.put("lang_category", LocaleManager.getSavedLanguage());
            jsonObject.put("client_version", AppInfo.getVersionCode());
            jsonObject.put("login_state", EnvClient.queryLoginState(AppContextHolder.getContext()));
            jsonObject.put("channel", ChannelUtils.getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reserve = jsonObject.toString();
        LogDelegate.debug(TAG, "getReserve " + reserve);
        evaluateJavascript("javascript:getReserveCallback(0, '" + reserve + "')");
        return reserve;
    }

    @JavascriptInterface
    public void getNetworkType() {
        LogDelegate.debug(TAG, "getNetworkType");
        evaluateJavascript("javascript:getNetworkTypeCallback(0, '" + SystemPropUtil.getNetworkType(getActivity()) + "')");
    }

    @JavascriptInterface
    public void commonFunction(String key) {
        LogDelegate.debug(TAG, "commonFunction action:" + key);
    }

    @JavascriptInterface
    public void getCountryCode() {
        String countryCode = DeviceInfoUtils.getCountryIso(AppContextHolder.getContext());
        LogDelegate.debug(TAG, "getCountryCode:" + countryCode);
        evaluateJavascript("javascript:getCountryCodeCallback(0, '" + countryCode + "')");
    }

    @JavascriptInterface
    public void getInstallationTimeInterval() {
        // The key carries the version code, so each version has its own stored time in seconds.
        // The default 0 means nothing was recorded and produces callback (1, 0). For installTime
        // 1000 and a current time of 1600 s, the reply is 600.
        long installTime = ((Long) PrefsHelper.getValue("v_app_status", "KEY_APP_INSTALLTION_TIME_" + AppInfo.getVersionCode(), 0L, 1)).longValue();
        if (installTime > 0) {
            evaluateJavascript("javascript:getInstallationTimeIntervalCallback(0, " + ((int) ((System.currentTimeMillis() / 1000) - installTime)) + ")");
        } else {
            evaluateJavascript("javascript:getInstallationTimeIntervalCallback(1, 0)");
        }
    }

    @JavascriptInterface
    public void getVersionCode() {
        LogDelegate.debug(TAG, "getVersionCode");
        evaluateJavascript("javascript:getVersionCodeCallback(0, '" + AppInfo.getVersionCode() + "')");
    }

    @JavascriptInterface
    public void getChannel() {
        LogDelegate.debug(TAG, "getChannel");
        evaluateJavascript("javascript:getChannelCallback(0, '" + ChannelUtils.getChannel() + "')");
    }

    @JavascriptInterface
    public void getCountryAndVersionCode() {
        LogDelegate.debug(TAG, "getCountryAndVersionCode");
        evaluateJavascript("javascript:getCountryAndVersionCodeCallback(0, '" + DeviceInfoUtils.getCountryIso(AppContextHolder.getContext()) + "','" + AppInfo.getVersionCode() + "')");
    }

    /**
     * Reports whether the page has asked, through configBack, to handle back presses itself.
     */
    public final boolean isBackConfigured() {
        return this.backConfigured;
    }

    public final void goBack() {
        LogDelegate.debug(TAG, "javascript:backWindow");
        evaluateJavascript("javascript:backWindow()");
    }

    public final void windowResume() {
        LogDelegate.debug(TAG, "javascript:windowResume");
        // The typeof guard keeps pages that define no windowResume from raising an error.
        evaluateJavascript("javascript:typeof window.windowResume === 'function' && window.windowResume()");
    }

    public final void registerApiCheck(String apiName, PendingApiCheck apiCheck) {
        // Empty names are answered false at once and never reach the page.
        if (TextUtils.isEmpty(apiName)) {
            apiCheck.onResult(false);
            return;
        }
        apiCheck.apiName = apiName;
        synchronized (this.pendingApiChecks) {
            this.pendingApiChecks.add(apiCheck);
        }
        // The page evaluates !!window.<apiName>, which yields a boolean for whether that global
        // exists, and returns it through live.checkApiResult. void 0 makes the script itself
        // evaluate to undefined.
        evaluateJavascript("javascript:live.checkApiResult('" + apiName + "', !!window." + apiName + ");void 0;");
    }

    public final void inviteCallback(int code) {
        evaluateJavascript("javascript:window.inviteCallback(" + code + ")");
    }

    public final void inviteSuccessCallback(String result) {
        // result is inserted unquoted, so it must already be a valid JavaScript expression such as
        // JSON object text.
        evaluateJavascript("javascript:window.inviteSuccessCallback(" + result + ")");
    }

    public final void onPermissionResult(int requestCode, int[] grantResults) {
        // Only the first grant result is checked, and 0 means granted; a denial leaves the invite
        // unstarted and sends nothing to the page.
        if (requestCode == 201 && grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            startInviteTask();
        }
    }
}
