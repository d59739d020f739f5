/*
 * Entry point for a Facebook login from an activity. startLogin checks connectivity in a
 * background task and, through NetworkCheckCallback, creates a FacebookLoginHelper that starts the
 * login. The activity must then pass its results to onActivityResult, which forwards them to the
 * shared Facebook CallbackManager only while the auth type is 1.
 */
package com.eldatia.share.account;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.VisitorOperationCache;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class LoginChannel {
    private VisitorOperationCache.VisitorOperation networkListener;
    FacebookLoginHelper facebookHelper;
    AppBaseActivity activity;
    CallbackManager callbackManager;
    /**
     * Set to 1 by startLogin and back to 0 by resetAuthType; onActivityResult acts only on 1.
     */
    private int authType;

    public LoginChannel(AppBaseActivity ab) {
        authType = 0;
        activity = ab;
        networkListener = null;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final int getAuthType() {
        return authType;
    }

    public final void startLogin() {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new NetworkCheckTask(this), new NetworkCheckCallback(this), new ErrorLogCallback(this));
        // Set right after scheduling rather than after the check, so it is 1 even when there is no
        // network and no login starts.
        authType = 1;
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDelegate.info("LoginChannel", "onActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode + ", mAuthType=" + authType);
        boolean handled = false;
        if (1 == authType) {
            if (callbackManager == null) {
                callbackManager = FacebookLoginHelper.getCallbackManager();
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
            handled = true;
        }
        return handled;
    }

    public final void cancelLogin() {
        // The helper exists only after a successful network check.
        if (facebookHelper != null) {
            facebookHelper.cancelPending();
        }
    }

    public final void resetAuthType() {
        authType = 0;
    }
}
