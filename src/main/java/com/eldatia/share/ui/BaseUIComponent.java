package com.eldatia.share.ui;

import android.support.annotation.NonNull;

import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentOwner;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * @param <P> Presenter type
 * @param <E> event type that this component handles
 * @param <W> the interface with the wrapper
 */
public abstract class BaseUIComponent<P extends Presenter, E extends EventType, W extends ComponentHost> extends AbstractComponent<P, E, W> {

    /**
     * @param owner The owner of this component; its wrapper is taken over
     */
    public BaseUIComponent(@NonNull ComponentOwner owner) {
        // The component field is replaced by the owner's wrapper, which may be null when a
        // fragment has no activity.
        super(owner);
        component = owner.getWrapper();
    }

    @Override
    public void prepareComponent() {

    }

    @Override
    public final void initComponent() {

    }

    @Override
    public final void onEvent(E event) {

    }
}
