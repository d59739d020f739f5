/*
 * Base for objects that follow a lifecycle they do not own, holding that lifecycle only weakly.
 * Once the lifecycle has been collected or ON_DESTROY has cleared the reference, getLifecycle
 * returns an already-destroyed lifecycle instead of null. Observing after that point delivers
 * ON_DESTROY straight away.
 */
package sg.bigo.core.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import sg.bigo.core.component.AbstractComponent;

/** Define android lifecycle components */
public abstract class LifecycleComponent implements GenericLifecycleObserver, LifecycleOwner {
    private final WeakReference<Lifecycle> lifecycleRef;

    public LifecycleComponent(Lifecycle lifecycle) {
        lifecycleRef = new WeakReference<>(lifecycle);
    }

    @SuppressWarnings("unchecked")
    public final <T extends AbstractComponent> T attach() {
        observeLifecycle();
        return (T) this;
    }

    protected final void observeLifecycle() {
        getLifecycle().addObserver(this);
    }

    @Override
    public final Lifecycle getLifecycle() {
        Lifecycle lifecycle = lifecycleRef.get();
        return lifecycle == null ? new EmptyLifecycle() : lifecycle;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                getLifecycle().removeObserver(this);
                lifecycleRef.clear();
                break;
        }
    }
}
