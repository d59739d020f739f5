/*
 * Creates one event bus and one component store per instance and keeps the host passed in. Each
 * getter returns the same object on every call, so all components given this helper share one bus
 * and one store.
 */
package sg.bigo.core.component;

import android.support.annotation.NonNull;

import sg.bigo.core.component.event.ComponentBus;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentStore;

public final class ComponentHelpImpl<W extends ComponentHost> implements ComponentHelp {
    @NonNull
    private final ComponentBus eventBus = new ComponentBus();
    @NonNull
    private final ComponentStore componentStore = new ComponentStore();
    @NonNull
    private W component;

    public ComponentHelpImpl(@NonNull W component) {
        this.component = component;
    }

    @Override
    @NonNull
    public final ComponentStore getComponentStore() {
        return componentStore;
    }

    @Override
    @NonNull
    public final W getComponent() {
        return component;
    }

    @Override
    @NonNull
    public final ComponentBus getEventBus() {
        return eventBus;
    }
}
