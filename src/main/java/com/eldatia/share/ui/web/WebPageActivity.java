/*
 * Hosts a configurable in-app browser built on a WebView, set up from intent extras that
 * startWebPage fills. handleIntent reads those extras before super.onCreate, because the overlay
 * flag it takes from the URL's query decides the layout, the toolbar and the translucent status
 * bar. onCreate inflates the views and wires the WebView settings, clients and the "live"
 * JavaScript bridge. onYYCreate then loads the page, restores a saved one, or shows the error mask
 * when there is no network. Back presses go through the page's JavaScript first and fall back to
 * WebView history or finish. Page views and load results are reported through the stat helpers.
 */
package com.eldatia.share.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppInfo;
import sg.bigo.common.NetworkUtils;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.framework.service.http.core.HttpUrlHelper;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.TimeoutConfig;

/**
 * Keeps the WebView, its JsCallback bridge and the load-tracking fields that the view client,
 * chrome client and timeout task receive through the activity reference.
 */
public class WebPageActivity extends AppBaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_FROM_WEB = "extra_title_from_web";
    public static final String EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED = "directly_finish_when_back_pressed";
    public static final String EXTRA_VISITOR_LOGIN_SRC = "visitor_login_src";
    public static final String EXTRA_OVERLAY = "overlay";
    public static final String TAG = "WebPageActivity";
    public static final String EXTRA_BLOCK_DOWNLOAD = "block_download";
    public static final String EXTRA_NEED_TOP_BAR = "need_top_bar";
    /**
     * Bundle key for mSurvivedFromPublish; it is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String SURVIVED_FROM_PUBLISH = "survived";
    public static final int FILE_CHOOSE_REQUEST_CODE = 101;
    /**
     * Result types passed to reportResult as its resultType argument, sent as the "result" field.
     */
    public static final int WEB_RESULT_OK = 1;
    public static final int WEB_RESULT_ERR = 2;
    public static final int WEB_RESULT_TIMEOUT = 3;
    /**
     * Query parameter that checkParams inspects; only the value "1" sets mSurvivedFromPublish.
     */
    public static final String EXTRA_PARAM_FROM_WEB = "fromweb";
    public static final String EXTRA_COMEFROM = "comefrom";
    public static final String EXTRA_NO_CACHE = "no_cache";
    public static final String EXTRA_REQUIRE_TOKEN_FIRST = "require_token_first";
    public static final String EXTRA_SKIP_CHECK_VISITOR = "skip_check_visitor";

    /**
     * Set by checkParams from the loaded URL and carried across recreation through the
     * saved-instance bundle.
     */
    boolean mSurvivedFromPublish = false;

    protected RelativeLayout mRootView;
    protected String mUrl = null;
    protected String mTitle = null;
    protected boolean isTitleFromWeb = false;
    protected boolean needTopBar = true;
    protected boolean mBlockDownload = false;
    protected boolean isNoCache = false;
    protected boolean directlyFinishWhenBackPressed = false;
    protected boolean isOverlay = false;
    /**
     * Lets onResume skip WebView.onResume and windowResume on the first resume, which comes right
     * after creation.
     */
    private boolean isFirstResume = true;
    /**
     * Package-private load state that helper classes reach through the activity reference; this
     * class itself only clears mLastDispatchedDeeplink on resume.
     */
    boolean mLoadStar;
    long mStartTime;
    String mCurrentUrl;
    boolean mTimeoutReported = false;
    String mLastDispatchedDeeplink;
    long mLastDispatchedTimeStamp = 0;
    View mTopMask;
    /**
     * Filled from the intent's visitor_login_src extra, which startWebPage sets from
     * params.requestCode; 801 is the default when the extra is absent.
     */
    private int mVisitorLoginSrc = 801;
    private WebView mWebView;
    private ProgressBar mLoadingProgress;
    private View mWebErrorMask;

    /**
     * Built during field initialization with a reference to this activity, so it exists before
     * onCreate and is installed by setupWebViewClient.
     */
    private WebViewClient mWebViewClient = new WebPageActivityViewClient(this);

    /**
     * Replaced on every setWebView call, so it always wraps the current WebView, or null after
     * onDetachedFromWindow.
     */
    protected JsCallback mJSCallBack;

    @Nullable
    public JsCallback getJSCallback() {
        return mJSCallBack;
    }

    protected WebView getWebView() {
        return mWebView;
    }

    public View getWebErrorMask() {
        return mWebErrorMask;
    }

    /**
     * Creating a new JsCallback here keeps the bridge tied to whichever WebView is current;
     * passing null leaves a bridge bound to no view.
     */
    protected void setWebView(WebView mWebView) {
        this.mWebView = mWebView;
        mJSCallBack = new JsCallback(this.mWebView);
    }

    protected void setLoadingProgress(ProgressBar loadingProgress) {
        mLoadingProgress = loadingProgress;
    }

    protected ProgressBar getLoadingProgress() {
        return mLoadingProgress;
    }

    /**
     * A no-op until setLoadingProgress has stored a bar, so callers need no null checks.
     */
    protected void setLoadingProgressVisible(boolean visible) {
        if (mLoadingProgress != null) {
            if (visible) {
                mLoadingProgress.setVisibility(View.VISIBLE);
            } else {
                mLoadingProgress.setVisibility(View.GONE);
            }
        }
    }

    public void setWebErrorMask(View maskView) {
        this.mWebErrorMask = maskView;
    }

    public void setWebErrorMaskVisible(boolean visible) {
        if (mWebErrorMask != null) {
            if (visible) {
                mWebErrorMask.setVisibility(View.VISIBLE);
            } else {
                mWebErrorMask.setVisibility(View.GONE);
            }
        }
    }

    FileChooser mFileChooser;
    public static final int INSTAGRAM_AUTH_REQUEST_CODE = 102;
    public static final int REQ_SHARE_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intent params are read before super.onCreate
        handleIntent(getIntent());
        // handleIntent has already run, so shouldSetWindowTranslucentStatus and setupToolBar see
        // the final isOverlay value whenever the base class consults them.
        super.onCreate(savedInstanceState);
        mFileChooser = new FileChooser(this);

        // Any failure while inflating the layout or configuring the WebView is logged and closes
        // the page instead of leaving an empty screen.
        try {
            initContentViews();
            initWebView(savedInstanceState);
        } catch (Throwable t) {
            Logger.error(TAG, "error while webpage onCreate " + t);
            finish();
        }
    }

    @Override
    protected void onLeftToolBarClick() {
        handleBack();
    }

    @Override
    public boolean shouldSetWindowTranslucentStatus() {
        return isOverlay;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // The order matters: no network shows the error mask without loading; otherwise a saved
        // bundle from the base class restores the WebView history, and only a fresh start loads
        // mUrl.
        if (!NetworkUtils.isNetworkConnected()) {
            setWebErrorMaskVisible(true);
        } else if (mSaveInstanceState != null) {
            mWebView.restoreState(mSaveInstanceState);
            LogDelegate.debug(TAG, "restored state from bundle.");
        } else {
            loadWeb();
            LogDelegate.debug(TAG, "loadWeb.");
        }
    }

    /**
     * The overlay layout adds a visible gradient mask and a transparent toolbar so the page draws
     * under the status bar; both branches must provide the root, progress bar, web_view and error
     * mask ids read below.
     */
    protected void initContentViews() {
        if (isOverlay) {
            setContentView(R.layout.activity_web_page_overlay);

            mTopMask = findViewById(R.id.gradient_mask);
            mTopMask.setVisibility(View.VISIBLE);

            initToolbar(getToolbar(), mTitle, R.color.transparent);
            getToolbar().setAllBgColor(R.color.transparent);
        } else {
            setContentView(R.layout.activity_web_page);
        }

        mRootView = (RelativeLayout) findViewById(R.id.ll_web_page_root);
        setLoadingProgress((ProgressBar) findViewById(R.id.loading_progress_bar));
        WebView view = (WebView) findViewById(R.id.web_view);
        // On the listed devices the WebView is switched to a software layer; a failure doing so is
        // only printed, and setup goes on.
        if (shouldDisableHardwareRenderInLayer()) {
            try {
                Logger.error(TAG, "shouldDisableHardwareRenderInLayer");
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        setWebView(view);
        setWebErrorMask(findViewById(R.id.web_error_mask));
    }

    /**
     * Both must hold: the model matches the list (any "GT-I95" substring or "SM-G710" prefix, or
     * an exact name) and the device runs API level JELLY_BEAN_MR2.
     */
    public static boolean shouldDisableHardwareRenderInLayer() {
        boolean isMatchModel = Build.MODEL != null && (Build.MODEL.contains("GT-I95")
                || "SCH-I545".equals(Build.MODEL)
                || Build.MODEL.startsWith("SM-G710")
                || "GT-I9300I".equals(Build.MODEL)
                || "SAMSUNG-SM-N900A".equals(Build.MODEL)
                || "SGH-M919V".equals(Build.MODEL)
                || "SAMSUNG-SGH-I337".equals(Build.MODEL));

        boolean isMatchVersion = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;

        return isMatchModel && isMatchVersion;
    }

    /**
     * A null intent leaves every field at its declared default, such as needTopBar true and the
     * others false.
     */
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            isTitleFromWeb = intent.getBooleanExtra(EXTRA_TITLE_FROM_WEB, false);
            mBlockDownload = intent.getBooleanExtra(EXTRA_BLOCK_DOWNLOAD, false);
            needTopBar = intent.getBooleanExtra(EXTRA_NEED_TOP_BAR, true);
            isNoCache = intent.getBooleanExtra(EXTRA_NO_CACHE, false);
            directlyFinishWhenBackPressed = intent.getBooleanExtra(EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED, false);
            mVisitorLoginSrc = intent.getIntExtra(EXTRA_VISITOR_LOGIN_SRC, 801);
            if (mUrl != null) {
                // The overlay flag comes from the page URL's query, not from an extra: a URL
                // ending in "?overlay=1" sets it, while "?overlay=0" or no parameter leaves it
                // false.
                isOverlay = TextUtils.equals(Uri.parse(mUrl).getQueryParameter(EXTRA_OVERLAY), "1");
            }
        }
    }

    /**
     * In overlay mode no toolbar builder is returned, because initContentViews sets up the overlay
     * layout's toolbar itself.
     */
    @Override
    protected ToolbarBuilder setupToolBar() {
        if (isOverlay) {
            return null;
        }
        return new ToolbarBuilder(mTitle);
    }

    /**
     * Settings go first, and the bridge is registered before any page loads, because onYYCreate
     * calls loadWeb only after onCreate returns.
     */
    protected void initWebView(Bundle savedInstanceState) {
        WebView webView = getWebView();

        setupWebViewSetting(webView);
        setJSCallback(mJSCallBack);

        setupWebViewClient(webView);
        setupWebChromeClient(webView);
        setupWebViewDownloadListener(webView);
    }

    /**
     * Enables DOM storage and JavaScript, UTF-8 as the default encoding, and no cache when the
     * no_cache extra is set.
     */
    private void setupWebViewSetting(WebView webView) {
        WebSettings setting = webView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        if (isNoCache) {
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources on Lollipop and
            // later.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // File access is turned off, and on Jelly Bean and later so are file-URL access to other
        // files and universal access from file URLs.
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (setting != null) {
            String ua = setting.getUserAgentString();
            // The suffix appends the device model, the app channel, the Android release and a
            // trailing 0, joined by double underscores inside parentheses, after the default user
            // agent.
            setting.setUserAgentString(ua + " Instatus (" + Build.MODEL + "__instatus__" + ChannelUtils.getChannel() + "__android__" + Build.VERSION.RELEASE + "__" + 0 + ")");
        }
    }

    protected void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(mWebViewClient);
    }

    /**
     * Parses the URL's query; for example "...?fromweb=1" gives true, while "fromweb=2", an empty
     * value or no parameter gives false.
     */
    final void checkParams(String url) {
        Logger.debug(TAG, "checkParams: " + url);
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter(EXTRA_PARAM_FROM_WEB);
        if (TextUtils.isEmpty(param)) {
            mSurvivedFromPublish = false;
        } else {
            if (param.equals("1")) {
                mSurvivedFromPublish = true;
            } else {
                mSurvivedFromPublish = false;
            }
        }
    }

    public boolean isSurvivedFromPublish() {
        return mSurvivedFromPublish;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SURVIVED_FROM_PUBLISH, mSurvivedFromPublish);
        // The WebView writes its own back-forward state into the same bundle, which onYYCreate
        // later passes to restoreState.
        mWebView.saveState(outState);
        LogDelegate.debug(TAG, "saved state to bundle.");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The default is false when the key is absent.
        mSurvivedFromPublish = savedInstanceState.getBoolean(SURVIVED_FROM_PUBLISH);
    }

    private void setupWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebPageActivityChromeClient(this));
    }

    private void setupWebViewDownloadListener(WebView webView) {
        webView.setDownloadListener(new WebActivityDownloadListener(WebPageActivity.this));

    }

    protected void setJSCallback(Object callback) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach the bridge's @JavascriptInterface methods, such as
            // commonFunction, as window.live.
            webView.addJavascriptInterface(mJSCallBack, "live");
        }
    }

    /**
     * Loads mUrl, taken from the intent, via loadWeb(String, boolean).
     */
    protected void loadWeb() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        loadWeb(mUrl, true);
    }

    protected void loadWeb(String url, boolean shouldMarkPage) {
        // Nothing loads unless both the intent URL and the given URL are non-empty, even when only
        // url is used.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(url)) {
            return;
        }

        WebView webView = getWebView();
        if (webView != null) {
            // Builds Accept-Language from the device language and country in lower case, so a
            // device set to English in the US sends "en-us".
            String lang = DeviceInfoUtils.getLanguage(this).toLowerCase();
            String country = DeviceInfoUtils.getCountryIso(this).toLowerCase();

            String langCountry = lang + "-" + country;
            LogDelegate.debug(TAG, "Accept-Language:" + langCountry);

            Map<String, String> header = new HashMap<>();
            LogDelegate.info(TAG, "url is " + url);
            if (isNoCache) {
                header.put("Pragma", "no-cache");
                header.put("Cache-Control", "no-cache");
            }
            header.put("Accept-Language", langCountry);
            webView.loadUrl(HttpUrlHelper.buildUrl(url), header);
        }

        // The page is marked for view tracking even when there is no WebView and nothing was
        // loaded.
        if (shouldMarkPage) {
            markWebViewPage(url);
        }
    }

    public static void markWebViewPage(String url) {
        String tag = normalizePathFromUrl(url);
        ViewPageTrackStat.getInstance().markViewPage("e02_" + tag);
    }

    /**
     * Returns the text between the third '/' and the first '?', or the end of the string.
     */
    private static String normalizePathFromUrl(String url) {
        char[] url_c = url.toCharArray();
        int i = 0;
        int start = 0, end = url_c.length;
        int state = 3;
        for (; i < url_c.length; i++) {
            if (url_c[i] == '/') {
                // Later slashes push state below zero, so only the third slash moves start.
                if (--state == 0) start = i + 1;
            } else if (url_c[i] == '?') {
                end = i;
                break;
            }
        }
        // If a '?' comes before the third slash, or there are fewer than three, start stays 0 and
        // the result begins at the start of the URL.
        return url.substring(start, end);
    }

    @Override
    protected void onResume() {
        LogDelegate.debug(TAG, "onResume");
        super.onResume();
        // WebView.onResume is called by reflection, and any exception is only printed.
        if (!isFirstResume) {
            WebView webView = getWebView();
            if (webView != null) {
                try {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onResume", (Class[]) null)
                            .invoke(webView, (Object[]) null);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Tells the page it is visible again, but only on resumes after the first one.
            mJSCallBack.windowResume();
        }
        // Each resume clears the last dispatched deeplink and marks the page view again for mUrl.
        isFirstResume = false;
        mLastDispatchedDeeplink = "";

        if (!TextUtils.isEmpty(mUrl)) {
            markWebViewPage(mUrl);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        WebView webView = getWebView();
        if (webView != null) {
            webView.destroy();
            // After destroy the field is nulled, so later getWebView calls return null;
            // setWebView(null) also swaps mJSCallBack for a bridge with no view.
            setWebView(null);
        }
    }

    @Override
    protected void onPause() {
        LogDelegate.debug(TAG, "onPause");
        super.onPause();
        // Re-applies the app's chosen locale on Android N and later when LocaleManager holds one.
        initLocale();

        try {
            WebView webView = getWebView();
            // Pauses the WebView by reflection; when the view is already null, the exception from
            // invoke is caught and printed.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    protected void initLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocaleManager.currentLocale != null) {
                LocaleManager.applyLocale(LocaleManager.currentLocale);
            }
        }
    }

    /**
     * Only FILE_CHOOSE_REQUEST_CODE results are handled, by the FileChooser; other request codes
     * are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSE_REQUEST_CODE) {
            mFileChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the permission grant results to the page through the bridge so it can react.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mJSCallBack.onPermissionResult(requestCode,grantResults);
    }

    /**
     * True when the page has set its own back handling through the bridge, in which case
     * handleWebBack leaves back navigation to the page.
     */
    protected boolean isConfigBackJS() {
        return mJSCallBack.isBackConfigured();
    }

    protected void backWindowJS() {
        mJSCallBack.goBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    protected void handleBack() {
        View errMask = getWebErrorMask();
        // When the error mask is showing there is no usable page, so back simply closes the
        // activity.
        if (errMask != null && errMask.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        if (directlyFinishWhenBackPressed) {
            finish();
        }
        if (getWebView() != null) {
            // Back is handed to the page through the backWindow API check, which
            // WebActivityBackCallback handles.
            mJSCallBack.registerApiCheck("backWindow", new WebActivityBackCallback(WebPageActivity.this));
        } else {
            finish();
        }
    }

    /**
     * Does nothing once the activity is finishing, so a late callback cannot navigate a page that
     * is closing.
     */
    final void handleWebBack(boolean fromJs) {
        if (isFinished() || isFinishing()) {
            return;
        }

        WebView webView = getWebView();
        // From JavaScript, back handling the page has set up comes first, then WebView history,
        // then finish; the other path uses history or finish only.
        if (fromJs) {
            if (isConfigBackJS()) {
                backWindowJS();
                return;
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            handleWebBackByNative();
        }
    }

    /**
     * Assumes mWebView is still set; it is cleared only in onDetachedFromWindow.
     */
    protected void handleWebBackByNative() {
        if (mWebView.canGoBack()) {
            LogDelegate.debug(TAG, "canGoBack:" + mWebView.canGoBack());
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Uses params.activityClass when given, so subclasses of this activity can be launched with
     * the same extras.
     */
    static void startWebPage(Context context, WebPageLaunchParams params) {
        Intent intent;
        if (params.activityClass != null) {
            intent = new Intent(context, params.activityClass);
        } else {
            intent = new Intent(context, WebPageActivity.class);
        }
        // The params carry no_cache as cacheEnabled, block_download as hasOptionMenu and
        // require_token_first as showProgress (what LinkSpan and FeedbackLinkHandler set).
        intent.putExtra(EXTRA_URL, params.url);
        intent.putExtra(EXTRA_TITLE, params.title);
        intent.putExtra(EXTRA_TITLE_FROM_WEB, params.useDefaultTitle);
        intent.putExtra(EXTRA_NO_CACHE, params.cacheEnabled);
        intent.putExtra(EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED, params.closeOnBack);
        intent.putExtra(EXTRA_VISITOR_LOGIN_SRC, params.requestCode);
        intent.putExtra(EXTRA_BLOCK_DOWNLOAD, params.hasOptionMenu);
        intent.putExtra(EXTRA_REQUIRE_TOKEN_FIRST, params.showProgress);
        // The caller's extras are added last, so they can override any of the keys set above.
        if (params.extras != null) {
            intent.putExtras(params.extras);
        }
        context.startActivity(intent);
    }

    /**
     * Bridge that the page calls through the "live" interface; it routes script-triggered actions
     * back to this activity.
     */
    public final class JsCallback extends JsBridge {
        final WebPageActivity activity = WebPageActivity.this;
        public JsCallback(WebView webView) {
            super(webView);
        }

        @Override
        protected final void evaluateJavascript(String jsString) {
            // Calls through the JavaScript interface arrive off the UI thread, and WebView calls
            // must be made on the UI thread, so the script runs through a runnable posted there.
            runOnUiThread(new WebActivityLoadRunnable(this, jsString));
        }

        @Override
        protected final void closeActivity() {
            WebPageActivity.this.finish();
        }

        /**
         * Exposed to page JavaScript; the action string is passed unchanged to onCommonFunction.
         */
        @Override
        @JavascriptInterface
        public final void commonFunction(String action) {
            LogDelegate.debug("WebJSCallback", "commonFunction action:" + action);
            WebPageActivity.this.onCommonFunction(action);
        }

        @Override
        protected final Activity getActivity() {
            return WebPageActivity.this;
        }
    }

    // +------------------------------------------------------------------------------------------+
    // + JS function
    // +------------------------------------------------------------------------------------------+

    protected void onCommonFunction(String action) {
        // Reads uid, app id and cookie first; if the service is unbound they keep their defaults
        // of 0, 0 and null.
        LogDelegate.debug(TAG, "commonFunction action:" + action);
        byte[] cookie = null;
        int appId = 0;
        int uid = 0;
        try {
            // The uid is masked to its low 32 bits before the narrowing cast, so only those bits
            // are kept.
            uid = (int) (ConfigServiceProxy.getUid() & 0xffffffffL);
            appId = ConfigServiceProxy.getAppId();
            cookie = ConfigServiceProxy.getCookie();
        } catch (YYServiceUnboundException e) {
            cookie = null;
            e.printStackTrace();
        }
        // "submitLog" flushes and uploads logs as type 2 keyed by uid with the cookie;
        // "submitLoginLog" uploads as type 1 keyed by device id with no cookie; any other action
        // does nothing beyond logging.
        if ("submitLog".equals(action)) {
            ShareServiceHelper.flushLog();
            LogUploader.sendLogs(this, 2, String.valueOf(uid), cookie, appId, ChannelUtils.getChannel());
        } else if ("submitLoginLog".equals(action)) {
            ShareServiceHelper.flushLog();
            String mDeviceId = DeviceInfoUtils.getDeviceId(this);
            LogUploader.sendLogs(this, 1, mDeviceId, null, appId, ChannelUtils.getChannel());
        }
    }

    /**
     * All values are sent as strings; resultType is one of the WEB_RESULT codes, and the event is
     * reported deferred.
     */
    public static void reportResult(String url, int resultType, int loadTime, int errorCode) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("result", String.valueOf(resultType));
        map.put("load_time", String.valueOf(loadTime));
        map.put("error_code", String.valueOf(errorCode));
        BLiveStatApi.getInstance().reportGeneralEventDefer("0301015", map);
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the pending timeout task stops it from running after the page has closed.
        mUIHandler.removeCallbacks(mTimeoutReportTask);
    }

    /**
     * Posted on mUIHandler by code outside this class and cancelled in finish.
     */
    Runnable mTimeoutReportTask = new WebActivityTimeoutTask(this);

    public static int getTimeoutDuration() {
        // The detection window is one and a half times the configured timeout; for example 20000
        // gives 30000, and integer division drops any half.
        int timeout = TimeoutConfig.getTimeout(true) * 3 / 2;
        LogDelegate.debug(TAG, "web timeout detect duration " + timeout);
        return timeout;
    }
}
