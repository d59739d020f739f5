/*
 * Host component that registers itself under ShareListContract and keeps a reference to the
 * hosting activity. It subscribes to no event types, and its prepare and event handlers do
 * nothing.
 */
package com.eldatia.share.share.video.component;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.views.host.ActivityHost;

import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class ShareListManager extends AbstractComponent implements ShareListContract {


    private PlaybackController presenter;

    private AppBaseActivity activity;

    protected ShareListManager() {
        super(null);
    }

    @Nullable
    @Override
    public final EventType[] getSubscribedEvents() {
        // An empty array, so this component subscribes to no event types.
        return new ComponentBusEvent[0];
    }

    @Override
    public final void onEvent(EventType event) {

    }

    @Override
    public final void initComponent() {
        // Assumes the host is an ActivityHost whose context is an AppBaseActivity; any other host
        // throws a ClassCastException here.
        activity = (AppBaseActivity) ((ActivityHost) component).getContext();
    }

    @Override
    public final void prepareComponent() {

    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry registry) {
        // Registered under the interface type, and unbindComponent removes that same key.
        registry.register(ShareListContract.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry registry) {
        registry.unregister(ShareListContract.class);
    }

    @Override
    protected final void onDestroy(LifecycleOwner source) {
        // The superclass teardown runs first, and then the presenter reference is dropped.
        super.onDestroy(source);
        if(null!= presenter){
           presenter = null;
        }
    }

}
