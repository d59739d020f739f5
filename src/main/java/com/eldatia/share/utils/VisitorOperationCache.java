/*
 * Holds actions a visitor started before logging in, then runs or cancels them once the login flow
 * ends. register wraps an operation in a LoginStateListener, which adds it to pendingOperations
 * and subscribes to the login success and cancel events. Either event calls back into the
 * operation and then releases the listener, which removes the operation and unsubscribes. When the
 * context is a LifecycleOwner, its destruction also releases the listener and deactivates an
 * operation that was activated. A separate static OperationCallback receives the calls forwarded
 * by notifyListener.
 */
package com.eldatia.share.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.List;

public final class VisitorOperationCache {
    /**
     * Shared by every listener; an operation stays here from registration until its listener is
     * released.
     */
    private static final List<VisitorOperation> pendingOperations = new ArrayList();
    private static OperationCallback listener;

    static final class LoginStateListener implements BusEventListener {
        private VisitorOperation operation;

        LoginStateListener(VisitorOperation op) {
            this.operation = op;
            VisitorOperationCache.pendingOperations.add(op);
            EventBus.getInstance().register(this, "com.eldatia.share.action.LOGIN_SUCCESS", "com.eldatia.share.action.LOGIN_CANCEL");
        }

        @Override
        public final void onBusEvent(String action, @Nullable Bundle args) {
            if (TextUtils.equals(action, "com.eldatia.share.action.LOGIN_SUCCESS")) {
                // Success activates the operation only if the session has left visitor state;
                // cancel reaches onCancel only if the session is still a visitor. Either event
                // releases the listener.
                if (!UserSession.isVisitor() && this.operation != null) {
                    this.operation.active = true;
                    this.operation.onActivate();
                }
                release();
            } else if (TextUtils.equals(action, "com.eldatia.share.action.LOGIN_CANCEL")) {
                if (UserSession.isVisitor() && this.operation != null) {
                    this.operation.onCancel();
                }
                release();
            }
        }

        public final void release() {
            // Repeated calls find operation already null, so the operation is removed only once
            // and later calls just unregister again.
            if (this.operation != null) {
                VisitorOperationCache.pendingOperations.remove(this.operation);
                this.operation = null;
            }
            EventBus.getInstance().unregister(this);
        }
    }

    public static abstract class VisitorOperation {
        /**
         * Set only by a login success and cleared on destroy, so onDeactivate runs only after an
         * earlier onActivate.
         */
        boolean active = false;

        public void onActivate() {
        }

        public void onDeactivate() {
        }

        public void onCancel() {
        }
    }

    public interface OperationCallback {
        void onOperation(Context context, int i);
    }

    public static void setListener(OperationCallback l) {
        listener = l;
    }

    public static void flushPending() {
        // walks a snapshot of the pending operations without acting on them
        for (VisitorOperation op : new ArrayList<>(pendingOperations)) {
        }
    }

    public static void register(Context context, VisitorOperation op) {
        final LoginStateListener loginListener = new LoginStateListener(op);
        final VisitorOperation visitorOperation = op;
        // The instanceof check also rejects null. Without a LifecycleOwner, only a login event
        // releases the listener.
        if (context != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy() {
                    loginListener.release();
                    if (visitorOperation != null && visitorOperation.active) {
                        visitorOperation.onDeactivate();
                        visitorOperation.active = false;
                    }
                }
            });
        }
    }

    public static void notifyListener(Context context, int index) {
        // Does nothing until setListener has supplied a callback, or when context is null.
        if (listener != null && context != null) {
            listener.onOperation(context, index);
        }
    }
}
