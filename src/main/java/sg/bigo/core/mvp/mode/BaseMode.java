/*
 * Model base that observes the given lifecycle from its constructor and drops its presenter
 * reference on ON_DESTROY.
 */
package sg.bigo.core.mvp.mode;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.core.mvp.presenter.Presenter;

public abstract class BaseMode<T extends Presenter> extends LifecycleComponent implements MvpModel {
    public @Nullable T presenter;

    public BaseMode(Lifecycle lifecycle) {
        this(lifecycle, null);
    }

    public BaseMode(Lifecycle lifecycle, @Nullable T presenter) {
        super(lifecycle);
        this.presenter = presenter;
        // Because observing starts here, onStateChanged can run before a subclass constructor body
        // does; if the lifecycle is already gone, ON_DESTROY arrives during this call.
        observeLifecycle();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        super.onStateChanged(source, event);
        switch (event) {
            case ON_DESTROY:
                if (presenter != null) {
                    presenter = null;
                }
                break;
        }
    }
}
