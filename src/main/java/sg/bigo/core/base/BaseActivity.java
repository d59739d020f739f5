package sg.bigo.core.base;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import sg.bigo.core.component.ComponentHelp;
import sg.bigo.core.component.ComponentHelpImpl;
import sg.bigo.core.component.ComponentOwner;
import sg.bigo.core.component.event.EventPoster;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentFinder;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Base of every screen: an AppCompatActivity that holds its presenter and owns the components
 * built on it (one event bus and one component store per activity, made on first use around the
 * host that getWrapper gives).
 */
public abstract class BaseActivity<T extends Presenter, W extends ComponentHost> extends AppCompatActivity
        implements ComponentOwner {

    public T mPresenter;

    /**
     * Built on the first getComponentHelp call and kept, so every call gets the same event bus and
     * component store.
     */
    private ComponentHelpImpl<W> componentHelp;

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ComponentHelp getComponentHelp() {
        if (componentHelp == null) {
            // getWrapper is read once, at first use. The cast to W is unchecked, so the host must
            // really be a W.
            componentHelp = new ComponentHelpImpl<>((W) getWrapper());
        }
        return componentHelp;
    }

    @NonNull
    @Override
    public EventPoster getPostComponentBus() {
        return getComponentHelp().getEventBus();
    }

    @NonNull
    @Override
    public ComponentFinder getComponent() {
        return getComponentHelp().getComponentStore();
    }
}
