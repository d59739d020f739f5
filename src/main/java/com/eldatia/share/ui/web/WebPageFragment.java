/*
 * Hosts a configurable WebView page inside a fragment. onCreateView reads the arguments, wires
 * settings, the JS bridge, clients and download listener, and then loads the URL with language and
 * cache headers. Back presses first ask the page, through the JS bridge, whether it handles back,
 * then fall back to WebView history and finally close the activity. Lifecycle methods pause,
 * resume and destroy the WebView and drop the pending timeout task, and a JsCallback bridge
 * exposed to page scripts as "live" lets pages request log uploads, close the screen and run
 * scripts on the UI thread.
 */
package com.eldatia.share.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldatia.share.R;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.service.HostCache;
import com.eldatia.share.ui.AppBaseFragment;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppInfo;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.framework.service.http.core.HttpUrlHelper;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.util.SystemPropUtil;

public class WebPageFragment extends AppBaseFragment {
    public static final String EXTRA_BLOCK_DOWNLOAD = "block_download";
    public static final String EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED = "directly_finish_when_back_pressed";
    public static final String EXTRA_DIRECTLY_LOAD_URL = "directly_load_url";
    public static final String EXTRA_NO_CACHE = "no_cache";
    public static final String EXTRA_REQUIRE_TOKEN_FIRST = "require_token_first";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_FROM_WEB = "extra_title_from_web";
    public static final String EXTRA_URL = "url";
    public static final int INSTAGRAM_AUTH_REQUEST_CODE = 102;
    private static final String TAG = "WebPageFragment";
    public static final String WEB_RESULT_ERROR = "2";
    public static final String WEB_RESULT_OK = "1";
    public static final String WEB_RESULT_TIMEOUT = "3";
    public static Context sContext;
    String mCurrentUrl;
    /**
     * Created in onCreate, so it is not available before that point.
     */
    FileChooser mFileChooser;
    String mLastDispatchedDeeplink;
    /**
     * True between a page start and its first finish report.
     */
    boolean mLoadStar;
    long mStartTime;
    /**
     * Created in the constructor, so it exists before any view or handler callback can reference
     * it.
     */
    Runnable mTimeoutReportTask;
    protected String mTitle;
    protected String mUrl;
    protected boolean mBlockDownload;
    protected boolean mDirectlyLoadUrl;
    protected boolean isNoCache;
    protected boolean directlyFinishWhenBackPressed;
    protected boolean shouldClearHistory;
    protected boolean isTitleFromWeb;
    protected boolean mIsOriginUrlLoaded;
    private ProgressBar mLoadingProgress;
    protected JsCallback mJSCallBack;
    private View mWebErrorMask;
    private WebView mWebView;
    private final String APP_SCHEMA_URI;
    private final String APP_SCHEMA_CANCEL_URI;
    private final String APP_SCHEMA_SUCCESS_URI;
    private boolean isFirstResume;
    protected ViewGroup mRootView;

    public View getWebErrorMask() {
        return this.mWebErrorMask;
    }

    public void setWebErrorMask(View webErrorMask) {
        this.mWebErrorMask = webErrorMask;
    }

    protected WebView getWebView() {
        return this.mWebView;
    }

    /**
     * Always rebuilds mJSCallBack for the given WebView, so the bridge and the view stay paired;
     * passing null also replaces the bridge.
     */
    protected void setWebView(WebView mWebView) {
        this.mWebView = mWebView;
        this.mJSCallBack = new JsCallback(mWebView);
    }

    protected void setLoadingProgress(ProgressBar mLoadingProgress) {
        this.mLoadingProgress = mLoadingProgress;
    }

    protected ProgressBar getLoadingProgress() {
        return this.mLoadingProgress;
    }

    public WebPageFragment() {
        this.mUrl = null;
        this.mTitle = null;
        this.isTitleFromWeb = false;
        this.mBlockDownload = false;
        this.isNoCache = false;
        this.directlyFinishWhenBackPressed = false;
        // Defaults to true, matching the default handleArguments uses when the argument is absent.
        this.mDirectlyLoadUrl = true;
        this.APP_SCHEMA_URI = "bigopayoneq://";

        this.APP_SCHEMA_CANCEL_URI = "bigopayoneq://ISPCancel/";

        this.APP_SCHEMA_SUCCESS_URI = "bigopayoneq://ISPSuccess/";
        this.isFirstResume = true;

        this.mTimeoutReportTask = new WebPageFragmentTimeoutTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFileChooser = new FileChooser(context());
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // With no network, only the error mask is shown; getResultPage is consulted only when
        // online.
        if (!SystemPropUtil.isNetworkAvailable(getContext())) {
            setWebErrorMaskVisible(true);
        } else {
            Uri uri = getActivity().getIntent().getData();
            if (uri != null) {
                getResultPage(uri);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must exist before initWebView uses getWebView, and the
        // arguments must be read before the settings check isNoCache.
        this.mRootView = (ViewGroup) inflater.inflate(getViewResId(), container, false);
        initContentViews(this.mRootView);
        handleArguments(getArguments());
        initWebView(savedInstanceState);
        loadWeb();
        return this.mRootView;
    }

    protected int getViewResId() {
        return R.layout.fragment_web_page;
    }

    protected void initContentViews(ViewGroup rootView) {
        setWebView((WebView) rootView.findViewById(R.id.web_view));
        setLoadingProgress((ProgressBar) rootView.findViewById(R.id.loading_progress_bar));
        setWebErrorMask(rootView.findViewById(R.id.web_error_mask));
    }

    protected void handleArguments(Bundle args) {
        if (args != null) {
            this.mUrl = args.getString(EXTRA_URL);
            this.mTitle = args.getString(EXTRA_TITLE);
            this.isTitleFromWeb = args.getBoolean(EXTRA_TITLE_FROM_WEB, false);
            this.mBlockDownload = args.getBoolean(EXTRA_BLOCK_DOWNLOAD, false);
            this.isNoCache = args.getBoolean(EXTRA_NO_CACHE, false);
            this.directlyFinishWhenBackPressed = args.getBoolean(EXTRA_DIRECTLY_FINISH_WHEN_BACK_PRESSED, false);
            this.mDirectlyLoadUrl = args.getBoolean(EXTRA_DIRECTLY_LOAD_URL, true);
        }
    }

    protected void initWebView(Bundle savedInstanceState) {
        WebView mWebView = getWebView();
        setupWebViewSetting(mWebView);
        // Registers the bridge made in setWebView, so initContentViews must have set the WebView
        // first.
        setJSCallback(this.mJSCallBack);
        setupWebViewClient(mWebView);
        setupWebChromeClient(mWebView);
        setupWebviewDownloadListener(mWebView);
    }

    private void setupWebViewSetting(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        if (this.isNoCache) {
            // 2 is WebSettings.LOAD_NO_CACHE, so every resource bypasses the cache when no_cache
            // is set.
            webSettings.setCacheMode(2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content instead of blocking it
            // all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    protected void setJSCallback(JsBridge bridge) {
        WebView mWebView = getWebView();
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Page scripts reach the bridge's @JavascriptInterface methods through the global
            // object named "live".
            mWebView.addJavascriptInterface(bridge, "live");
        }
    }

    protected void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebPageFragmentViewClient(this));
    }

    protected void onPageLoadFinished(String url, String urlParams) {
    }

    final void reportLoadResult(String url, String loadResult, long startTime, int errorCode) {
    }

    private boolean getResultPage(Uri uri) {
        return false;
    }

    private void setupWebChromeClient(WebView view) {
        view.setWebChromeClient(new WebPageFragmentChromeClient(this));
    }

    private void setupWebviewDownloadListener(WebView webView) {
        webView.setDownloadListener(new WebPageFragmentDownloadListener(this));
    }

    /**
     * Loads only if the original URL has not been loaded yet or the caller asks to clear history;
     * otherwise it does nothing while online.
     */
    public void startLoadWeb(boolean isClearHistory) {
        if (SystemPropUtil.isNetworkAvailable(getContext())) {
            if (!this.mIsOriginUrlLoaded || isClearHistory) {
                if (isClearHistory) {
                    this.shouldClearHistory = true;
                }
                loadWeb();
                return;
            }
            return;
        }
        setWebErrorMaskVisible(true);
    }

    protected void loadWeb() {
        // mIsOriginUrlLoaded is set even if loadWeb(url, true) returned without loading because no
        // WebView exists.
        if (!TextUtils.isEmpty(this.mUrl)) {
            loadWeb(this.mUrl, true);
            this.mIsOriginUrlLoaded = true;
        }
    }

    protected void loadWeb(String url, boolean updateCurrentUrl) {
        // Requires mUrl to be non-empty as well, so a fragment without an original URL never loads
        // any page.
        if (!TextUtils.isEmpty(this.mUrl) && !TextUtils.isEmpty(url)) {
            WebView mWebView = getWebView();
            if (mWebView != null) {
                // Builds a value such as "en-us" from language "EN" and country "US".
                String language = DeviceInfoUtils.getLanguage(context()).toLowerCase() + "-" + DeviceInfoUtils.getCountryIso(context()).toLowerCase();
                LogDelegate.debug(TAG, "Accept-Language:" + language);
                HashMap<String, String> map = new HashMap<>();
                if (this.isNoCache) {
                    map.put("Pragma", "no-cache");
                    map.put("Cache-Control", "no-cache");
                }
                map.put("Accept-Language", language);
                // The rewritten URL is what gets loaded, logged and marked, not the one passed in.
                url = HttpUrlHelper.buildUrl(url);
                mWebView.loadUrl(url, map);
                // The URI is parsed only to log the host; a parse failure is ignored and does not
                // affect the load.
                try {
                    URI uri = new URI(url);
                    Logger.info(TAG, "Load Fragment WebPage ,host:" + uri.getHost());
                } catch (Exception e) {
                }
                if (updateCurrentUrl) {
                    WebPageActivity.markWebViewPage(url);
                }
            }
        }
    }

    protected boolean shouldOverrideUrlInGrayEnv() {
        return false;
    }

    @Override
    public void onResume() {
        LogDelegate.debug(TAG, "onResume");
        super.onResume();
        // The first resume follows creation, so the WebView is only resumed, and the page
        // notified, on later resumes.
        if (this.isFirstResume) {
            this.isFirstResume = false;
        } else {
            WebView webView = getWebView();
            if (webView != null) {
                try {
                    // Reflection calls WebView.onResume; any failure is printed and the page is
                    // still notified.
                    Class.forName("android.webkit.WebView").getMethod("onResume", new Class[0]).invoke(webView, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mJSCallBack.windowResume();
        }

        // Clearing the last dispatched deeplink lets the same link be dispatched again after
        // returning to this screen.
        this.mLastDispatchedDeeplink = "";
    }

    @Override
    public void onAttach(Activity host) {
        LogDelegate.info(TAG, "onAttach");
        super.onAttach(host);
    }

    @Override
    public void onDetach() {
        LogDelegate.info(TAG, "onDetach");
        super.onDetach();
        WebView webView = getWebView();
        if (webView != null) {
            webView.removeAllViews();
            webView.stopLoading();
            // The WebView is destroyed here, and setWebView(null) then drops the fragment's
            // reference to it.
            webView.destroy();
            setWebView((WebView) null);
        }
        // Removes any pending timeout report so it cannot run after detach.
        this.mUIHandler.removeCallbacks(this.mTimeoutReportTask);
        HostCache.getInstance();
        HostCache.clearCache();
    }

    @Override
    public void onPause() {
        LogDelegate.debug(TAG, "onPause");
        super.onPause();
        // Reapplies the app's chosen locale on Android N and later when LocaleManager holds one.
        initLocale();
        try {
            // If getWebView is null the reflective call throws, which is caught and printed.
            Class.forName("android.webkit.WebView").getMethod("onPause", new Class[0]).invoke(getWebView(), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects null content and a null or empty charset; an unsupported charset falls back to the
     * platform default encoding instead of failing.
     */
    public static byte[] getBytes(String content, String charset) {
        if (content == null) {
            throw new IllegalArgumentException("data may not be null");

        } else if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");

        } else {
            byte[] bytes;
            try {
                bytes = content.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                bytes = content.getBytes();
            }
            return bytes;

        }
    }

    public void markOnResumeViewPage() {
        if (!TextUtils.isEmpty(this.mUrl)) {
            WebPageActivity.markWebViewPage(this.mUrl);
        }
    }

    protected boolean isConfigBackJS() {
        return this.mJSCallBack.isBackConfigured();
    }

    protected void backWindowJS() {
        this.mJSCallBack.goBack();
    }

    public void onNativeBack() {
        context().finish();
    }

    public boolean onBackPressed() {
        return handleBack();
    }

    /**
     * Always returns true, so the host never applies its own default back handling on top of this.
     */
    protected boolean handleBack() {
        View mask = getWebErrorMask();
        // A visible error mask or the directly-finish flag closes the screen without asking the
        // page.
        if (mask != null && mask.getVisibility() == View.VISIBLE) {
            onNativeBack();
        } else if (this.directlyFinishWhenBackPressed) {
            onNativeBack();
        } else if (getWebView() != null) {
            // With a live WebView the decision is handed to the page's backWindow check, and
            // WebPageFragmentBackCallback carries it on.
            this.mJSCallBack.registerApiCheck("backWindow", new WebPageFragmentBackCallback(this));
        } else {
            onNativeBack();
        }
        return true;
    }

    final void handleWebBack(boolean isJsBackMode) {
        // Does nothing once the activity is gone or finishing, so a late callback cannot navigate
        // a closed screen.
        if (context() != null && !context().isFinishedOrFinishing()) {
            WebView webView = getWebView();
            if (isJsBackMode) {
                // In JS back mode the page's own back handler wins, then WebView history, then
                // closing the activity.
                if (isConfigBackJS()) {
                    backWindowJS();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onNativeBack();
                }
            } else {
                handleWebBackByNative();
            }
        }
    }

    protected void handleWebBackByNative() {
        // Goes back in WebView history while there is any, and only closes the activity at the
        // first page.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            onNativeBack();
        }
    }

    protected void onCommonFunction(String action) {
        // If the service is unbound, uid and appId stay 0 and cookie stays null, and the upload
        // below still runs with those values.
        int uid = 0;
        byte[] cookie = null;
        int appId = 0;
        try {
            uid = (ConfigServiceProxy.getUid() & -1);
            appId = ConfigServiceProxy.getAppId();
            cookie = ConfigServiceProxy.getCookie();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if ("submitLog".equals(action)) {
            ShareServiceHelper.flushLog();
            // The user log upload is keyed by uid and cookie; the login log upload below is keyed
            // by device id and sends no cookie.
            LogUploader.sendLogs(context(), 2, String.valueOf(uid), cookie, appId, AppInfo.getAppVersion());
        } else if ("submitLoginLog".equals(action)) {
            ShareServiceHelper.flushLog();
            LogUploader.sendLogs(context(), 1, DeviceInfoUtils.getDeviceId(context()), null, appId, AppInfo.getAppVersion());
        }
    }

    protected void setLoadingProgressVisible(boolean isVisible) {
        if (this.mLoadingProgress != null) {
            if (isVisible) {
                this.mLoadingProgress.setVisibility(View.VISIBLE);
            } else {
                this.mLoadingProgress.setVisibility(View.GONE);
            }
        }
    }

    public void setWebErrorMaskVisible(boolean isVisible) {
        if (this.mWebErrorMask != null) {
            if (isVisible) {
                this.mWebErrorMask.setVisibility(View.VISIBLE);
            } else {
                this.mWebErrorMask.setVisibility(View.GONE);
            }
        }
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void onReceivedTitle(String title) {
    }

    protected void onPageReceivedError() {
        View webErrorMask = getWebErrorMask();
        if (webErrorMask != null) {
            webErrorMask.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    protected void initLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && LocaleManager.currentLocale != null) {
            LocaleManager.applyLocale(LocaleManager.currentLocale);
        }
    }

    public final class JsCallback extends JsBridge {
        final WebPageFragment fragment = WebPageFragment.this;
        public JsCallback(WebView webView) {
            super(webView);
        }

        @Override
        public final void evaluateJavascript(String url) {
            // Posts to the UI handler because WebView methods must run on the UI thread, while
            // bridge calls from scripts arrive on another thread.
            WebPageFragment.this.mUIHandler.post(new WebPageFragmentLoadRunnable(this, url));
        }

        @Override
        @JavascriptInterface
        public final void commonFunction(String action) {
            LogDelegate.debug("WebJSCallback", "commonFunction action:" + action);
            WebPageFragment.this.onCommonFunction(action);
        }

        @Override
        protected final void closeActivity() {
            // A page asking to close is treated the same as a native back at the first page.
            WebPageFragment.this.onNativeBack();
        }

        @Override
        protected final Activity getActivity() {
            return WebPageFragment.this.context();
        }
    }
}
