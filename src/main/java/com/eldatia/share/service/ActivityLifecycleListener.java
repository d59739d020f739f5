/*
 * Callbacks for the app going to background, just before it returns, and after it returns.
 */
package com.eldatia.share.service;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onBackground(Activity activity);

    void onBeforeEnterFromBackground(Activity activity);

    void onEnterFromBackground(Activity activity);
}
