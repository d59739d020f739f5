/*
 * Runs the settings screen and acts as the hub for its helper listeners. initView() binds the rows
 * to this class's click handler, onYYCreate() fills in the version label, and logout goes through
 * LogoutDialogListener and LogoutCallback back into doLogoutClear(). The tap counters are shared
 * with DebugSwitchDialogListener. recreate() is overridden for LanguageSwitchListener, and every
 * finish() sets result code 1001.
 */
package com.eldatia.share.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.deeplink.DeepLinkManager;
import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.develop.DeveloperActivity;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.service.HostCache;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.settings.ca.CASettingDeepLinkRegistry;
import com.eldatia.share.ui.settings.push.PushSettingActivity;
import com.eldatia.share.ui.web.WebPageLaunchParams;
import com.eldatia.share.utils.DebugConfig;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;

import sg.bigo.log.LogDelegate;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener, View.OnLongClickListener {
    static final String BIGO_LIVE_ABOUT_URL = "https://mobile.videoapp.example/app/about/index.html";
    static final String TAG = "SettingActivity";
    static {
        // Runs once when the class loads, before any instance exists, so settings deep links can
        // be resolved without this screen having been opened.
        DeepLinkManager.getInstance().register(new CASettingDeepLinkRegistry());
    }
    private Context mContext;
    private int mCurVersionCode;
    View mDivCountryArea;
    View mDivDownloadMode;
    /**
     * Created at field initialisation but attached only after the switch's starting state is set
     * in initView().
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = new LanguageSwitchListener(this);
    View mStCountryArea;
    View mStDownloadMode;
    /**
     * Package-visible so DebugSwitchDialogListener can reset them. mTapStart of 0 means no tap
     * window is open.
     */
    int mTapCount;
    long mTapStart;
    TextView mTvVersion;

    @Override
    protected AppBaseActivity.ToolbarBuilder setupToolBar() {
        return new AppBaseActivity.ToolbarBuilder(R.string.setting);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = this;
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Looks up every view by id, so it must run after setContentView() has inflated the layout.
     */
    private void initView() {
        this.mTvVersion = (TextView) findViewById(R.id.tv_app_version);
        this.mStDownloadMode = findViewById(R.id.fl_video_download_mode);
        this.mDivDownloadMode = findViewById(R.id.div_video_download_mode);
        this.mStCountryArea = findViewById(R.id.fl_video_community_country_area);
        this.mDivCountryArea = findViewById(R.id.div_video_community_country_area);
        ((TextView) findViewById(R.id.tv_powered_by)).setText(getString(R.string.str_powered_by_instatus, getString(R.string.domain_name)));
        findViewById(R.id.ll_app_version).setOnLongClickListener(this);
        findViewById(R.id.fl_about_us).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.btn_switch_lbs).setOnClickListener(this);
        findViewById(R.id.fl_video_community_country_area).setOnClickListener(this);
        findViewById(R.id.btn_developer_options).setOnClickListener(this);
        findViewById(R.id.ll_app_version).setOnClickListener(this);
        this.mStDownloadMode.setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        // These rows are registered for clicks but start out hidden.
        this.mStDownloadMode.setVisibility(View.GONE);
        this.mDivDownloadMode.setVisibility(View.GONE);
        this.mStCountryArea.setVisibility(View.GONE);
        this.mDivCountryArea.setVisibility(View.GONE);
        findViewById(R.id.ll_switch_lbs).setVisibility(View.GONE);
        findViewById(R.id.ll_developer_options).setVisibility(View.GONE);
        findViewById(R.id.fl_video_community_country_area).setVisibility(View.GONE);
        // The checked state is set before the listener is attached. Otherwise restoring it would
        // fire LanguageSwitchListener, which writes preferences and recreates this screen, and the
        // recreated screen would trigger it again.
        Switch s = (Switch) findViewById(R.id.switch_english);
        if (AppPrefs.isIndiaEnglish()) {
            s.setChecked(true);
        }
        s.setOnCheckedChangeListener(this.mSwitchListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("sp01");
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            // For versionName "1.2" and versionCode 120 the label reads "1.2-120" followed by
            // getEnvTag(). If the lookup fails, the exception is printed, the label keeps its
            // layout text and mCurVersionCode stays 0.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 16384);
            this.mCurVersionCode = packageInfo.versionCode;
            this.mTvVersion.setText(packageInfo.versionName + "-" + packageInfo.versionCode + getEnvTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getEnvTag() {
        return "";
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.btn_developer_options:
                DeveloperActivity.startActivity(this);
                return;
            case R.id.btn_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                return;
            case R.id.btn_logout:
                logout();
                return;
            case R.id.btn_switch_lbs:
                showEnvSelection();
                return;
            case R.id.fl_about_us:
                // The about page opens in the in-app web view; back closes it and the network
                // check is skipped.
                WebPageLaunchParams webPageLaunchParams = new WebPageLaunchParams();
                webPageLaunchParams.url = BIGO_LIVE_ABOUT_URL;
                webPageLaunchParams.title = getString(R.string.about_us);
                webPageLaunchParams.closeOnBack = true;
                webPageLaunchParams.skipNetworkCheck = true;
                webPageLaunchParams.launch(this);
                return;
            case R.id.fl_video_download_mode:
                showModeSelection();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_version: {
                boolean debugEnabled = DebugConfig.debugEnabled;
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void showPushSettingPage() {
        startActivity(new Intent(this, PushSettingActivity.class));
    }

    /**
     * Tap timing: the first tap opens a window and counts as 1, and taps within 1500 ms of it keep
     * counting. On the third one (count 3) the mode dialog appears. A tap arriving after more than
     * 1500 ms resets both counters to 0 without being counted, so the tap after it opens a new
     * window.
     */
    private void switchDebug() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.mTapStart == 0) {
            this.mTapStart = currentTimeMillis;
            this.mTapCount++;
        } else if (currentTimeMillis - this.mTapStart > 1500) {
            this.mTapStart = 0;
            this.mTapCount = 0;
        } else {
            this.mTapCount++;
            if (this.mTapCount >= 3) {
                showAlter(R.string.info, DebugConfig.debugEnabled ? R.string.setting_nicemeet_for_switch_to_release_mode : R.string.setting_nicemeet_for_switch_to_debug_mode, R.string.ok, R.string.cancel, new DebugSwitchDialogListener(this));
            }
        }
    }

    private void logout() {
        // The dialog is not shown on an activity that is already finishing. The "lo01" page mark
        // is recorded only when it is shown.
        if (!isFinishing()) {
            showAlter(0, R.string.setting_logout_tip, R.string.str_sure, R.string.cancel, new LogoutDialogListener(this));
            ViewPageTrackStat.getInstance().markViewPage("lo01");
        }
    }

    private void showModeSelection() {
    }

    private void showEnvSelection() {
    }

    /**
     * Clears all local login state after logout and returns to the main screen. It is reached from
     * both the offline path in LogoutDialogListener and LogoutCallback's success. The logout event
     * is posted before MainActivity starts, and finish() runs last, which also sets result 1001.
     */
    final void doLogoutClear() {
        LogDelegate.info(TAG, "doLogoutClear");
        clearWebViewCookies(this.mContext);
        DeepLinkUtil.takeCachedDeepLink();
        HostCache.getInstance();
        HostCache.clearCache();
        VideoPuller.getPullerByType(1).reset();
        AppStatusPrefs.setRunningStatus(getApplicationContext(), 3);
        LoginThirdPrefs.clearLoginInfo(getApplicationContext());
        LoginUtils.clearLoginData();
        LogDelegate.info(TAG, "LoginOut SharedPreferenceManagerHelper Language = " + AppPrefs.getLanguageSetting());
        NotifyUtil.cancelAll();
        EventBus.getInstance().post("com.eldatia.share.action.LOGOUT_SUCCESS", null);
        MainActivity.startActivity(this, 0);
        finish();
    }

    @Override
    public void finish() {
        // Every close of this screen reports 1001, including closes from doLogoutClear() and
        // recreate().
        setResult(1001);
        super.finish();
    }

    @Override
    public void recreate() {
        // Instead of the platform's in-place recreate, this starts a fresh instance from the same
        // intent, suppresses the transition animation, and finishes the current instance.
        startActivity(getIntent());
        overridePendingTransition(0, 0);
        finish();
    }

    public static void clearWebViewCookies(Context context) {
        try {
            // On Lollipop and later, removeAllCookies runs asynchronously with no callback and
            // flush() persists the result. Older releases go through CookieSyncManager, which
            // needs a context, so a null context there clears nothing. Any exception is printed
            // and not rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else if (context != null) {
                CookieSyncManager createInstance = CookieSyncManager.createInstance(context);
                createInstance.startSync();
                CookieManager instance = CookieManager.getInstance();
                instance.removeAllCookie();
                instance.removeSessionCookie();
                createInstance.stopSync();
                createInstance.sync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
