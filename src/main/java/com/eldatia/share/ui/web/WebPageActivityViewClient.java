/*
 * Tracks each page load in WebPageActivity and routes links the WebView should not open itself.
 * onPageStarted resets the result state, records the start time and schedules the activity's
 * timeout task. onReceivedError marks the load as failed and shows the error mask. onPageFinished
 * cancels the timeout, computes latency and reports the result once per start. Activity fields
 * such as mLoadStar, mTimeoutReported and mStartTime are shared with the timeout task, so these
 * methods must keep them consistent.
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
import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class WebPageActivityViewClient extends WebViewClient {
    /**
     * The WebView error code of the current load; 0 means none was received.
     */
    int errorCode;
    final WebPageActivity activity;
    /**
     * Holds 1 for a clean load and 2 once onReceivedError fired for the current load.
     */
    int loadResult;

    WebPageActivityViewClient(WebPageActivity wa) {
        this.loadResult = 1;
        this.activity = wa;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        this.loadResult = 1;
        this.errorCode = 0;
        this.activity.mStartTime = SystemClock.elapsedRealtime();
        this.activity.mLoadStar = true;
        this.activity.mTimeoutReported = false;
        this.activity.mCurrentUrl = url;
        if (!this.activity.isFinishedOrFinishing()) {
            // The timeout task is only scheduled while the activity is alive, so a finishing
            // activity leaves no pending callback.
            this.activity.mUIHandler.postDelayed(this.activity.mTimeoutReportTask, WebPageActivity.getTimeoutDuration());
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;
        // Returning true means this client handled the URL itself and the WebView does not
        // navigate.
        this.activity.mSurvivedFromPublish = false;
        LogDelegate.debug("WebPageActivity", "shouldOverrideUrlLoading=" + url);
        if (url.startsWith("https://web-pay.line.me")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            view.getContext().startActivity(intent);
        } else if (!url.startsWith("http://shortvideo.example/instagram/auth")) {
            // Only URLs that are not http(s) are dispatched natively; http and https go to the
            // default WebViewClient behaviour.
            if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https")) {
                if (url.startsWith("masala")) {
                    long currentTime = System.currentTimeMillis();
                    this.activity.checkParams(url);
                    // Debounces repeats of the same deeplink within 500 ms. Example: if a link was
                    // seen at t=1000, the same link at t=1300 is skipped and at t=1600 is
                    // dispatched. A different link always passes.
                    if (!TextUtils.equals(url, this.activity.mLastDispatchedDeeplink) || currentTime - this.activity.mLastDispatchedTimeStamp > 500) {
                        this.activity.mLastDispatchedTimeStamp = currentTime;
                        // A visitor following an accepted deeplink is sent to login instead, and
                        // that link is not recorded as dispatched.
                        if (DeepLinkManager.isAccepted(url) && UserSession.isVisitor()) {
                            LoginUtils.startLoginActivity(this.activity, 801);
                        } else if (DeepLinkManager.dispatch(this.activity, url)) {
                            this.activity.mLastDispatchedDeeplink = url;
                        }
                    }
                } else if (url.startsWith("sms")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse(url));
                    // startActivity throws when no app handles the intent; the exception is
                    // printed and the URL still counts as handled.
                    try {
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        this.activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return handled;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogDelegate.warn("WebPageActivity", "onReceivedError errorCode=" + errorCode + "; description=" + description + "; failingUrl=" + failingUrl);
        View mask = this.activity.getWebErrorMask();
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
        // Marks the load as failed so that onPageFinished reports the error path, even though the
        // WebView still calls onPageFinished afterwards.
        this.loadResult = 2;
        this.errorCode = errorCode;
        ProtoStatisticLet.reportWebAccessError(AppContextHolder.getContext(), failingUrl, errorCode);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.isTitleFromWeb) {
            View mask = this.activity.getWebErrorMask();
            boolean maskVisible = mask != null && mask.getVisibility() == View.VISIBLE;
            if (!maskVisible) {
                this.activity.setTitle(view.getTitle());
            }
        }
        // onPageFinished can fire more than once per load; mLoadStar makes only the first call
        // after onPageStarted report.
        if (this.activity.mLoadStar) {
            this.activity.mLoadStar = false;
            this.activity.mUIHandler.removeCallbacks(this.activity.mTimeoutReportTask);
            // Latency is elapsed time since onPageStarted, for example a start at 10000 ms and a
            // finish at 10350 ms gives 350.
            int latency = (int) (SystemClock.elapsedRealtime() - this.activity.mStartTime);
            // If the timeout task already reported, the legal-page statistic is skipped, but
            // reportResult below still runs.
            if (!this.activity.mTimeoutReported) {
                if (this.loadResult == 1) {
                    LegalPageReporter.reportLegalPageWithResult(url, latency);
                } else {
                    LegalPageReporter.reportLegalPage(url);
                }
            }
            WebPageActivity.reportResult(url, this.loadResult, latency, this.errorCode);
            if (this.activity.isOverlay && this.activity.mTopMask != null) {
                this.activity.mTopMask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        // No dialog is shown for a finishing activity, and then this method neither proceeds nor
        // cancels the handler.
        if (!this.activity.isFinishedOrFinishing()) {
            // The SslErrorHandler goes to the dialog callback, so the user's choice on the dialog
            // decides what happens to the load.
            MDDialog.newBuilder().withoutTitle().content(R.string.msg_error_ssl_cert_invalid).positiveText(R.string.str_continue).negativeText(R.string.cancel).callback(new SslErrorDialogListener(this, handler)).build().showWithActivity(this.activity);
        }
    }
}
