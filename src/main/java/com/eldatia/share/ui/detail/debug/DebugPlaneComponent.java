/*
 * Registers a host component under the DebugPlaneListener key so other components can look it up,
 * and holds the activity and intercept frame read from its ActivityHost. It subscribes to no bus
 * events and handles none. On destroy it removes any pending runnable from ThreadUtils and drops
 * its activity and presenter references.
 */
package com.eldatia.share.ui.detail.debug;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;
import com.eldatia.share.ui.views.InterceptFrameLayout;
import com.eldatia.share.ui.views.host.ActivityHost;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class DebugPlaneComponent extends AbstractComponent
        implements DebugPlaneListener {

    private AppBaseActivity activity;

    private InterceptFrameLayout interceptFrame;
    private Runnable pendingTask;
    private DetailView presenter;

    /**
     * Passes a null host to the superclass; the host is read later from component in
     * initComponent.
     */
    protected DebugPlaneComponent() {
        super(null);
    }

    @Override
    @Nullable
    public final EventType[] getSubscribedEvents() {
        // An empty array means the bus delivers no events to onEvent.
        return new ComponentBusEvent[] {
        };
    }

    @Override
    public final void onEvent(EventType event) {

    }

    @Override
    public final void initComponent() {
        // The host must be an ActivityHost whose context is an AppBaseActivity, or these casts
        // throw ClassCastException.
        activity = (AppBaseActivity) ((ActivityHost) component).getContext();
        interceptFrame = (InterceptFrameLayout) ((ActivityHost) component)
                .findViewById(R.id.intercept_frame);
    }

    @Override
    public final void prepareComponent() {
        // noop
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.register(DebugPlaneListener.class, this);
    }

    @Override
    public final void unbindComponent(
            @NonNull ComponentRegistry componentRegistry) {
        // Unregisters the same key that bindComponent registered.
        componentRegistry.unregister(DebugPlaneListener.class);
    }

    @Override
    protected final void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);

        // Removing the callback keeps the runnable from running after destroy.
        if (pendingTask != null) {
            ThreadUtils.removeCallbacks(pendingTask);
        }
        presenter = null;
        activity = null;
    }
}
