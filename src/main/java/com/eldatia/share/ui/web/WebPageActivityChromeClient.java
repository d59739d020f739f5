/*
 * Feeds WebView page events back into WebPageActivity. Titles and load progress go to the
 * activity's toolbar and progress bar. File-picker requests from the page are handed to the
 * activity's FileChooser. The legacy openFileChooser overloads and the Lollipop onShowFileChooser
 * all end in that shared FileChooser, which then owns the page's ValueCallback.
 */
package com.eldatia.share.ui.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import sg.bigo.log.LogDelegate;

final class WebPageActivityChromeClient extends WebChromeClient {
    final WebPageActivity activity;

    WebPageActivityChromeClient(WebPageActivity wa) {
        this.activity = wa;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title replaces the activity title only in title-from-web mode, and only while
        // the error mask is hidden. This keeps an error page's own title from showing over the
        // mask.
        if (this.activity.isTitleFromWeb) {
            boolean maskVisible;
            View mask = this.activity.getWebErrorMask();
            if (mask == null || mask.getVisibility() != View.VISIBLE) {
                maskVisible = false;
            } else {
                maskVisible = true;
            }
            if (!maskVisible) {
                this.activity.setTitle(view.getTitle());
            }
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progress = this.activity.getLoadingProgress();
        // The bar is made visible on every update and hidden once progress reaches 100, so a new
        // load that starts afterwards shows it again.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback) {
        LogDelegate.debug("WebPageActivity", "openFleChooser 1");
        this.activity.mFileChooser.openImageChooser();
    }

    public final void openFileChooser(ValueCallback valueCallback, String acceptType) {
        LogDelegate.debug("WebPageActivity", "openFileChooser2");
        this.activity.mFileChooser.openFileChooserWithType(valueCallback, acceptType);
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        LogDelegate.debug("WebPageActivity", "openFileChooser3");
        this.activity.mFileChooser.openFileChooserLegacy(valueCallback, acceptType);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.activity.mFileChooser.onShowFileChooser(filePathCallback, fileChooserParams);
        // Returning true tells WebView that the app has taken the callback and will answer it
        // through FileChooser.
        return true;
    }
}
