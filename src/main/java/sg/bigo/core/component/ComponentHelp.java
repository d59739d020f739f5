/*
 * Gives components one shared event bus, one component store and the host object, each declared
 * non-null.
 */
package sg.bigo.core.component;

import android.support.annotation.NonNull;

import sg.bigo.core.component.event.ComponentBus;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentStore;

public interface ComponentHelp {
    @NonNull
    ComponentBus getEventBus();

    @NonNull
    <W extends ComponentHost> W getComponent();

    @NonNull
    ComponentStore getComponentStore();
}
