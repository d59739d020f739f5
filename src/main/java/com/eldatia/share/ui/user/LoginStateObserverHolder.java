/*
 * Turns login bus events into state codes for a LoginStateCallback: kickoff maps to 0, local
 * logout to 1 and the end of the login flow to 2. When a lifecycle owner is given, its ON_DESTROY
 * removes the observer and unregisters, so the holder ends with its owner; without one, callers
 * must call unregister themselves. unregister also clears the callback, which turns any later
 * event into a no-op.
 */
package com.eldatia.share.ui.user;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.eventbus.EventBus;

public final class LoginStateObserverHolder implements BusEventListener {
    private LoginStateCallback callback = null;
    final LifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
        @Override
        public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Detaches before unregistering, so the destroyed owner keeps no reference to this
                // holder.
                source.getLifecycle().removeObserver(LoginStateObserverHolder.this.lifecycleObserver);
                unregister();
            }
        }
    };

    public LoginStateObserverHolder(LoginStateCallback callback, @Nullable LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this.lifecycleObserver);
        }
        // The callback is set after registration, so an event delivered before the next line sees
        // a null callback and is ignored.
        EventBus.getInstance().register(this, "com.eldatia.share.action.LOGIN_FLOW_OVER", "com.eldatia.share.action.LOCAL_LOGOUT", "com.eldatia.share.action.KICKOFF");
        this.callback = callback;
    }

    public final void unregister() {
        EventBus.getInstance().unregister(this);
        this.callback = null;
    }

    @Override
    public final void onBusEvent(String action, @Nullable Bundle data) {
        if (this.callback != null) {
            if (TextUtils.equals(action, "com.eldatia.share.action.KICKOFF")) {
                this.callback.onLoginStateChanged(0);
            } else if (TextUtils.equals(action, "com.eldatia.share.action.LOGIN_FLOW_OVER")) {
                this.callback.onLoginStateChanged(2);
            } else if (TextUtils.equals(action, "com.eldatia.share.action.LOCAL_LOGOUT")) {
                this.callback.onLoginStateChanged(1);
            }
        }
    }

    public interface LoginStateCallback {
        void onLoginStateChanged(int state);
    }
}
