/*
 * Chrome-side WebView callbacks for WebPageFragment. They copy the page title into the fragment
 * when titles come from the web and no error mask is showing, drive the loading progress bar,
 * route each file-chooser request to the fragment's mFileChooser, and log JavaScript alerts before
 * default handling. The same title rule is repeated in WebPageFragmentViewClient.onPageFinished,
 * so both paths keep mTitle in step.
 */
package com.eldatia.share.ui.web;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import sg.bigo.log.LogDelegate;

final class WebPageFragmentChromeClient extends WebChromeClient {
    final WebPageFragment fragment;

    WebPageFragmentChromeClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // When isTitleFromWeb is false the fragment keeps its own title and web titles are
        // ignored.
        if (this.fragment.isTitleFromWeb) {
            boolean errorVisible;
            View webErrorMask = this.fragment.getWebErrorMask();
            if (webErrorMask != null && webErrorMask.getVisibility() == View.VISIBLE) {
                errorVisible = true;
            } else {
                errorVisible = false;
            }
            // A visible error mask means an error page is loaded, so its title does not replace
            // the shown one.
            if (!errorVisible) {
                // The title is read back from the WebView rather than taken from the title
                // argument.
                this.fragment.mTitle = webView.getTitle();
                this.fragment.onReceivedTitle(this.fragment.mTitle);
            }
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // A missing progress bar makes progress updates a no-op.
        ProgressBar loadingProgress = this.fragment.getLoadingProgress();
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingProgress.setProgress(progress);
            // The bar is made visible on every update and hidden again at 100, so 40 leaves it
            // showing at 40 and 100 ends with it gone.
            if (progress == 100) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("all")
    public final void openFileChooser(ValueCallback<Uri> valueCallback) {
        LogDelegate.debug("WebPageFragment", "openFleChooser 1");
        // This variant ignores the passed callback and only opens the image chooser.
        this.fragment.mFileChooser.openImageChooser();
    }

    @SuppressWarnings("all")
    public final void openFileChooser(ValueCallback valueCallback, String acceptType) {
        LogDelegate.debug("WebPageFragment", "openFileChooser2");
        this.fragment.mFileChooser.openFileChooserWithType(valueCallback, acceptType);
    }

    @SuppressWarnings("all")
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        LogDelegate.debug("WebPageFragment", "openFileChooser3");
        this.fragment.mFileChooser.openFileChooserLegacy(valueCallback, acceptType);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uri, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the request is taken over, so mFileChooser has to
        // complete the uri callback itself.
        this.fragment.mFileChooser.onShowFileChooser(uri, fileChooserParams);
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        LogDelegate.debug("WebPageFragment", "onJsAlert url = " + url + " / message = " + message);
        // Only logs; the default result decides how the alert is shown.
        return super.onJsAlert(webView, url, message, result);
    }
}
