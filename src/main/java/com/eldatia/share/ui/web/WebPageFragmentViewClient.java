/*
 * Steers page loading in WebPageFragment's WebView and reports each load. shouldOverrideUrlLoading
 * keeps http and https pages in the WebView but sends a payment-host prefix, app deeplinks, SMS
 * links and other app schemes to Android intents. onPageStarted resets the shared loadStatus and
 * errorCode, stamps the start time and arms the fragment's timeout task; onReceivedError marks the
 * load failed; onPageFinished cancels the timeout, refreshes the title and reports the result once
 * per started load. SSL errors go to a confirmation dialog whose SslErrorDialogCallback proceeds
 * or cancels.
 */
package com.eldatia.share.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatia.share.R;
import com.eldatia.share.deeplink.DeepLinkManager;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import java.net.URISyntaxException;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.TimeoutConfig;

final class WebPageFragmentViewClient extends WebViewClient {
    /**
     * Status reported for the current load: "1" after each start, "2" once an error arrives.
     */
    String loadStatus = "1";
    /**
     * WebView error code of the current load, 0 when none was received.
     */
    int errorCode;
    final WebPageFragment fragment;

    WebPageFragmentViewClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing component and selector leaves the intent reachable only through browsable VIEW
     * filters for the URI.
     */
    private static Intent browsableViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    @Override
    @SuppressWarnings("all")
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // true keeps the WebView from loading the URL; false comes only from a bad intent URI, a
        // failed launch in the app-scheme branch, or the default handler for http and https.
        boolean handled = true;
        // Checked before the scheme test, so this https prefix leaves the WebView for an external
        // handler.
        if (url.startsWith("https://web-pay.line.me")) {
            Intent payIntent = new Intent(Intent.ACTION_VIEW);
            payIntent.setData(Uri.parse(url));
            webView.getContext().startActivity(payIntent);
        } else if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https")) {
            if (url.startsWith("masala")) {
                // Dispatched only when it differs from the last deeplink dispatched successfully,
                // and recorded only on success; the same masala URL arriving twice in a row is
                // dispatched once, and true is returned either way.
                if ((!TextUtils.equals(url, this.fragment.mLastDispatchedDeeplink)) && (DeepLinkManager.dispatch(this.fragment.getActivity(), url))) {
                    this.fragment.mLastDispatchedDeeplink = url;
                }
            } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse(url));
                // A missing SMS app is ignored and the URL still counts as handled.
                try {
                    webView.getContext().startActivity(smsIntent);
                } catch (Exception e) {
                }
            } else if (!url.contains("droidxantivirus") && !url.contains("vguard") && !url.contains("ahnlabv3mobileplus")
                    && !url.contains("smshinhanansimclick://") && !url.contains("smshinhancardusim")
                    && !url.contains("http://market.android.com") && !url.contains("https://market.android.com")
                    && !url.contains("smartwall://") && !url.contains("appfree://") && !url.contains("v3mobile")
                    && !url.contains("market://") && !url.contains("shinhan-sr-ansimclick://") && !url.contains("ansimclick")
                    && !url.contains("market://details?id=com.shcard.smartpay") && !url.contains("tel:")
                    && !url.contains("smhyundaiansimclick") && !url.contains("hdcardappcardansimclick")
                    && !url.contains("http://m.ahnlab.com/kr/site/download")
                    && !url.contains("https://m.ahnlab.com/kr/site/download") && !url.contains("lottesmartpay")
                    && !url.contains("mpocket.online.ansimclick") && !url.contains("ansimclickscard")
                    && !url.contains("ispmobile") && !url.contains("market") && !url.contains("mvaccinestart")
                    && !url.contains("kb-bankpay") && !url.contains("cloudpay") && !url.contains("hanaansim")
                    && !url.contains("asd") && !url.contains("citicardapp") && !url.contains("droidx3host")
                    && !url.contains("MW_PUSH") && !url.contains("lottecard") && !url.contains("appcard")
                    && !url.contains("citispayapp") && !url.contains("tel") && !url.contains(".apk")
                    && !url.contains("DroidXAntivirus.apk") && !url.contains("deeplink") && !url.contains("intmoney://tmonet")
                    && !url.contains("intmoney://balance") && !url.contains("kftc-bankpay") && !url.contains("cashbee")) {
                // Reached only for a non-http URL containing none of the listed app or store
                // markers; even broad substrings such as "tel", "market" or "asd" anywhere in the
                // URL send it to the branch below instead. A launch failure here is ignored and
                // true is returned.
                try {
                    this.fragment.startActivity(browsableViewIntent(Uri.parse(url)));
                } catch (Exception e) {
                }
            } else {
                // Payment and security app schemes: open the target app, or its store page when it is missing
                WebPageFragment.sContext = this.fragment.getActivity();
                try {
                    Intent intent;
                    try {
                        // URI_INTENT_SCHEME parses "intent:" URIs into a full Intent.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // As in browsableViewIntent, dropping component and selector limits the
                        // parsed intent to browsable activities.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        LogDelegate.debug("WebPageFragment", "intent.getScheme = " + intent.getScheme());
                        LogDelegate.debug("WebPageFragment", "intent.getDataString = " + intent.getDataString());
                    } catch (URISyntaxException e) {
                        LogDelegate.warn("WebPageFragment", "Bad URI " + url + ":" + e.getMessage());
                        // Returning false lets the WebView try to load the unparseable URL itself.
                        return false;
                    }
                    // Schemes not starting with "intent" skip the install check and open the raw
                    // URL.
                    if (url.startsWith("intent")) {
                        if (this.fragment.getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                Uri marketUri = Uri.parse("market://search?q=pname:" + packageName);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                this.fragment.startActivity(marketIntent);
                                return handled;
                            }
                        }
                        // Reached when an activity resolves, or when none does and no package is
                        // named; in both cases the intent's data string, not the parsed intent, is
                        // opened.
                        LogDelegate.debug("WebPageFragment", "Application is installed. ====> " + intent.getPackage());
                        Uri dataUri = Uri.parse(intent.getDataString());
                        Intent viewIntent = browsableViewIntent(dataUri);
                        this.fragment.startActivity(viewIntent);
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent viewIntent = browsableViewIntent(uri);
                        this.fragment.startActivity(viewIntent);
                    }
                } catch (Exception e) {
                    LogDelegate.warn("WebPageFragment", "error ====> " + e.getMessage());
                    e.printStackTrace();
                    // Any launch failure, such as no app for the URI, returns false so the WebView
                    // loads the URL itself.
                    handled = false;
                }
            }
        } else {
            handled = super.shouldOverrideUrlLoading(webView, url);
        }
        return handled;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        LogDelegate.debug("WebPageFragment", "onPageStarted:" + url);
        this.loadStatus = "1";
        this.errorCode = 0;
        // mStartTime and mLoadStar are read by onPageFinished and the timeout task to time and
        // gate the report.
        this.fragment.mStartTime = SystemClock.elapsedRealtime();
        this.fragment.mLoadStar = true;
        this.fragment.mCurrentUrl = url;
        // The timeout is armed only while the fragment's UI is accessible; removing it first keeps
        // a single pending copy across repeated starts.
        if (this.fragment.isUIAccessible()) {
            this.fragment.mUIHandler.removeCallbacks(this.fragment.mTimeoutReportTask);
            // Delay is 1.5 times the configured timeout in integer math: 20000 gives 30000 ms.
            this.fragment.mUIHandler.postDelayed(this.fragment.mTimeoutReportTask, TimeoutConfig.getTimeout(true) * 3 / 2);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LogDelegate.error("WebPageFragment", "onReceivedError errorCode=" + errorCode + "; description=" + description + "; failingUrl=" + failingUrl);
        // Status "2" and this code persist until the next onPageStarted, so onPageFinished reports
        // the load as failed.
        this.fragment.onPageReceivedError();
        this.loadStatus = "2";
        this.errorCode = errorCode;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogDelegate.debug("WebPageFragment", "onPageFinished:" + url);
        // The flag is consumed once: history is cleared after this load finishes, then reset.
        if (this.fragment.shouldClearHistory) {
            webView.clearHistory();
            this.fragment.shouldClearHistory = false;
        }
        // A finished load cancels the pending timeout report.
        this.fragment.mUIHandler.removeCallbacks(this.fragment.mTimeoutReportTask);
        if (this.fragment.isTitleFromWeb) {
            boolean errorVisible;
            View webErrorMask = this.fragment.getWebErrorMask();
            if (webErrorMask != null && webErrorMask.getVisibility() == View.VISIBLE) {
                errorVisible = true;
            } else {
                errorVisible = false;
            }
            if (!errorVisible) {
                this.fragment.mTitle = webView.getTitle();
                this.fragment.onReceivedTitle(this.fragment.mTitle);
            }
        }
        // mLoadStar limits the report to one per onPageStarted; a second onPageFinished without a
        // new start reports nothing.
        if (this.fragment.mLoadStar) {
            // Duration in milliseconds: a start at 5000 and a finish at 6200 reports 1200.
            this.fragment.reportLoadResult(url, this.loadStatus, SystemClock.elapsedRealtime() - this.fragment.mStartTime, this.errorCode);
            this.fragment.mLoadStar = false;
            this.fragment.onPageLoadFinished(url, this.loadStatus);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError e) {
        // The dialog is shown only while the fragment has a context that is not finishing; its
        // callback decides between proceed and cancel.
        if (this.fragment.context() != null && (!this.fragment.context().isFinishedOrFinishing())) {
            MDDialog.newBuilder().normalStyle().content(R.string.msg_error_ssl_cert_invalid).positiveText(R.string.str_continue).negativeText(R.string.cancel).callback(new SslErrorDialogCallback(this, handler)).build().show(this.fragment.getFragmentManager(), "WebPageFragment");
        }
    }
}
