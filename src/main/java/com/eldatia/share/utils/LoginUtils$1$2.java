/*
 * Lifecycle observer tied to a FeedBackView: when its owner reaches ON_DESTROY, it cancels the
 * pending action through ThreadUtils.removeCallbacks and makes the view invisible.
 */
package com.eldatia.share.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

import com.eldatia.share.ui.user.loginregister.FeedBackView;

import sg.bigo.common.ThreadUtils;

class LoginUtils$1$2 implements GenericLifecycleObserver {
    final Runnable val$action;
    final FeedBackShowTask val$this;
    final FeedBackView val$view;

    LoginUtils$1$2(FeedBackShowTask feedBackShowTask, Runnable runnable, FeedBackView feedBackView) {
        this.val$this = feedBackShowTask;
        this.val$action = runnable;
        this.val$view = feedBackView;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY triggers work; events such as ON_PAUSE or ON_STOP leave the pending
        // action and the view untouched.
        if (event == Lifecycle.Event.ON_DESTROY) {
            ThreadUtils.removeCallbacks(this.val$action);
            this.val$view.setVisibility(View.INVISIBLE);
        }
    }
}
