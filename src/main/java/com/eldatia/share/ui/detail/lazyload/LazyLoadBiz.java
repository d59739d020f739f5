/*
 * A lifecycle component that follows the host activity's resume, pause and destroy and reacts to
 * bus events; it registers itself in the component registry under LazyLoadComponent. On pause it
 * reports the keyboard as shown to the layout tracker, and on resume it reports it hidden unless
 * skipNextShow was set. From the second resume on, each resume posts delayedTask with a 50 ms
 * delay. EVENT_VIDEO_KEYBOARD_SHOWN and destroy cancel that post, while EVENT_AT_LIST_SHOWN makes
 * the next resume count as the first again.
 */
package com.eldatia.share.ui.detail.lazyload;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.views.host.ActivityHost;
import com.eldatia.share.utils.LayoutChangeTracker;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class LazyLoadBiz extends AbstractComponent implements LazyLoadComponent {
    private AppBaseActivity activity;
    private LayoutChangeTracker visibilityTracker;
    private boolean skipNextShow;
    private boolean wasShown;
    private Runnable delayedTask;
    @Override
    public final void initComponent() {
        // Assumes the host component is an ActivityHost whose context is an AppBaseActivity;
        // otherwise the cast throws ClassCastException.
        activity = (AppBaseActivity) ((ActivityHost) component).getContext();
    }

    @Override
    public final void prepareComponent() {
    }

    @Override
    protected final void onResume(LifecycleOwner source) {
        super.onResume(source);

        if (!skipNextShow && visibilityTracker != null) {
            visibilityTracker.notifyKeyboardHidden();
        }
        // The skip covers a single resume and is reset here whether or not it was used.
        skipNextShow = false;

        if (wasShown) {
            ThreadUtils.postDelayed(delayedTask,50);
        }
        // Set after the check, so the first resume after creation, or after EVENT_AT_LIST_SHOWN,
        // posts nothing.
        wasShown = true;
    }

    @Override
    protected final void onPause(LifecycleOwner source) {
        super.onPause(source);

        if (visibilityTracker != null) {
            visibilityTracker.notifyKeyboardShown();
        }
    }

    @Override
    protected final void onDestroy(LifecycleOwner source) {
        super.onDestroy(source);

        if (delayedTask != null) {
            ThreadUtils.removeCallbacks(delayedTask);
        }
    }


    @Override
    public final void bindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.register(LazyLoadComponent.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.unregister(LazyLoadComponent.class);
    }


    @Override
    @Nullable
    public final EventType[] getSubscribedEvents() {
        return new ComponentBusEvent[]{ComponentBusEvent.EVENT_ON_RESTORE_INSTANCE_STATE,
                ComponentBusEvent.EVENT_VIDEO_KEYBOARD_SHOWN, ComponentBusEvent.EVENT_AT_LIST_SHOWN};
    }


    @Override
    public final void onEvent(EventType event) {
        // The cast relies on every delivered event being a ComponentBusEvent;
        // EVENT_ON_RESTORE_INSTANCE_STATE matches no case and is ignored.
        switch ((ComponentBusEvent) event) {
            case EVENT_VIDEO_KEYBOARD_SHOWN:
                if (delayedTask != null) {
                    ThreadUtils.removeCallbacks(delayedTask);
                }
                break;
            case EVENT_AT_LIST_SHOWN:
                wasShown = false;
                break;
        }
    }

    protected LazyLoadBiz() {
        super(null);
    }
}
