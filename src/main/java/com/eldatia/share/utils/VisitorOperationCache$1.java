/*
 * Lifecycle observer pairing two actions: ON_RESUME runs onActivate each time the owner resumes,
 * and ON_DESTROY detaches the observer and then releases the listener; other events do nothing.
 */
package com.eldatia.share.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.eldatia.share.utils.VisitorOperationCache.LoginStateListener;
import com.eldatia.share.utils.VisitorOperationCache.VisitorOperation;

final class VisitorOperationCache$1 implements GenericLifecycleObserver {
    final LoginStateListener val$destroyAction;
    final VisitorOperation val$resumeAction;

    VisitorOperationCache$1(LoginStateListener loginStateListener, VisitorOperation visitorOperation) {
        this.val$destroyAction = loginStateListener;
        this.val$resumeAction = visitorOperation;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing itself first means no further events reach this observer after the release.
            source.getLifecycle().removeObserver(this);
            this.val$destroyAction.release();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            this.val$resumeAction.onActivate();
        }
    }
}
