/*
 * Presenter base that follows its view's lifecycle from construction and releases the view on
 * ON_DESTROY through the overridable clearView.
 */
package sg.bigo.core.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.core.mvp.mode.MvpModel;
import sg.bigo.core.mvp.view.MvpView;

public abstract class BasePresenterImpl<T extends MvpView, M extends MvpModel> extends LifecycleComponent implements Presenter {
    public @Nullable T view;
    public @Nullable M model;

    /**
     * view must be non-null because its lifecycle is read first; model is not set here and is left
     * to subclasses.
     */
    public BasePresenterImpl(@NonNull T view) {
        super(view.getLifecycle());
        this.view = view;
        observeLifecycle();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        super.onStateChanged(source, event);
        switch (event) {
            case ON_DESTROY:
                clearView();
                break;
        }
    }

    protected void clearView() {
        if (view != null) {
            view = null;
        }
    }
}
