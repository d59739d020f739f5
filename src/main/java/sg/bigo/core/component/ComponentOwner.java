package sg.bigo.core.component;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import sg.bigo.core.component.event.EventPoster;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentFinder;

/**
 * A screen (activity or fragment) that hosts components: it gives them its lifecycle, its event
 * bus, its component store and the host wrapper they talk to.
 */
public interface ComponentOwner extends LifecycleOwner {
    /**
     * BaseActivity and BaseFragment build this lazily and return the same instance each time.
     * Their bus and store come from it.
     */
    @NonNull
    ComponentHelp getComponentHelp();

    @NonNull
    EventPoster getPostComponentBus();

    @NonNull
    ComponentFinder getComponent();

    <W extends ComponentHost> W getWrapper();
}
