package sg.bigo.core.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import sg.bigo.core.component.ComponentHelp;
import sg.bigo.core.component.ComponentHelpImpl;
import sg.bigo.core.component.ComponentOwner;
import sg.bigo.core.component.event.EventPoster;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentFinder;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Base of the app's fragments: holds the presenter and, like BaseActivity, owns its own event bus
 * and component store for the components built on it.
 */
public class BaseFragment<T extends Presenter> extends Fragment implements ComponentOwner {

    public T mPresenter;

    /**
     * Built on first use and kept, so the bus and store stay the same objects for this fragment.
     */
    private ComponentHelpImpl<ComponentHost> componentHelp;

    @NonNull
    @Override
    public ComponentHelp getComponentHelp() {
        if (componentHelp == null) {
            // The host is taken once, on first use, from the enclosing activity and kept for the
            // fragment's life. The first call therefore has to come after attach.
            componentHelp = new ComponentHelpImpl<>((ComponentHost) getWrapper());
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

    /**
     * The host of the activity this fragment is in, or null outside a BaseActivity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <H extends ComponentHost> H getWrapper() {
        // getActivity is null before attach and after detach, and both cases return null.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            // The cast to H is unchecked: the caller chooses H, and it has to match the activity's
            // host type.
            return (H) ((BaseActivity) activity).getWrapper();
        }
        return null;
    }
}
