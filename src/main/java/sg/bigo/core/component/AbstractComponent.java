/*
 * Ties a UI component to an Android lifecycle and to the event bus and component registry it gets
 * from its owner. The constructor only stores these collaborators, and nothing observes the
 * lifecycle until attach() from LifecycleComponent is called. On ON_CREATE the subclass hooks run
 * in a fixed order and the component then subscribes to the bus. On ON_DESTROY it unsubscribes and
 * unbinds. Because onStateChanged is final, subclasses react to resume, pause and destroy by
 * overriding the @CallSuper hooks.
 */
package sg.bigo.core.component;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.Log;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.Preconditions;
import sg.bigo.core.component.event.EventPoster;
import sg.bigo.core.component.event.EventRegistry;
import sg.bigo.core.component.event.EventSubscriber;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentFinder;
import sg.bigo.core.component.registry.ComponentRegistry;
import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.core.mvp.presenter.Presenter;

/** 组件基类 */
public abstract class AbstractComponent<T extends Presenter, E extends EventType, W extends ComponentHost>
        extends LifecycleComponent implements EventSubscriber<E> {
    /**
     * The component registers itself here on ON_CREATE and unregisters on ON_DESTROY.
     */
    private EventRegistry eventBus;
    /**
     * The registry handed to bindComponent and unbindComponent; subclasses reach it only through
     * those two hooks.
     */
    private ComponentRegistry componentStore;
    @NonNull
    protected EventPoster componentPoster;
    @NonNull
    protected ComponentFinder componentFinder;
    @NonNull
    public W component;

    /**
     * Every collaborator is read from owner once here, so the fields keep the references obtained
     * at construction.
     */
    public AbstractComponent(@NonNull ComponentOwner owner) {
        super(owner.getLifecycle());
        Preconditions.requireNonNull(owner);
        componentPoster = owner.getPostComponentBus();
        eventBus = owner.getComponentHelp().getEventBus();
        componentFinder = owner.getComponent();
        componentStore = owner.getComponentHelp().getComponentStore();
        component = owner.getComponentHelp().getComponent();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Runs first, so LifecycleComponent drops the observer and its lifecycle reference before
        // the onDestroy hook below runs.
        super.onStateChanged(source, event);
        switch (event) {
            case ON_CREATE:
                if (AppContextHolder.isStrictMode()) {
                    Log.i("LifecycleComponent", "onCreate = " + source + " -->" + this.getClass().getSimpleName());
                }
                initComponent();
                prepareComponent();
                bindComponent(componentStore);
                // Registering last means this component does not receive events that are posted
                // from inside initComponent, prepareComponent or bindComponent.
                eventBus.register(this);
                break;
            case ON_START:
                if (AppContextHolder.isStrictMode()) {
                    Log.i("LifecycleComponent", "onStart= " + source + " -->" + this.getClass().getSimpleName());
                }
                break;
            case ON_RESUME:
                this.onResume(source);
                break;
            case ON_PAUSE:
                this.onPause(source);
                break;
            case ON_STOP:
                if (AppContextHolder.isStrictMode()) {
                    Log.i("LifecycleComponent", "onStop= " + source + " -->" + this.getClass().getSimpleName());
                }
                break;
            case ON_DESTROY:
                this.onDestroy(source);
                break;
            case ON_ANY:
                break;
        }
    }

    @CallSuper
    protected void onResume(LifecycleOwner source) {
        if (AppContextHolder.isStrictMode()) {
            Log.i("LifecycleComponent", "onResume= " + source + " -->" + this.getClass().getSimpleName());
        }
    }

    @CallSuper
    protected void onPause(LifecycleOwner source) {
        if (AppContextHolder.isStrictMode()) {
            Log.i("LifecycleComponent", "onPause= " + source + " -->" + this.getClass().getSimpleName());
        }
    }

    @CallSuper
    protected void onDestroy(LifecycleOwner source) {
        if (AppContextHolder.isStrictMode()) {
            Log.i("LifecycleComponent", "onDestroy= " + source + " -->" + this.getClass().getSimpleName());
        }
        // These two steps run only if a subclass override calls super, which is why the hook is
        // marked @CallSuper.
        eventBus.unregister(this);
        unbindComponent(componentStore);
    }

    /** ON_CREATE 时调用，传入组件注册表 */
    public abstract void bindComponent(@NonNull ComponentRegistry componentStore);

    /** ON_DESTROY 时调用，传入组件注册表 */
    public abstract void unbindComponent(@NonNull ComponentRegistry componentStore);

    /** ON_CREATE 时最先调用 */
    public abstract void initComponent();

    /** ON_CREATE 时在 initComponent 之后调用 */
    public abstract void prepareComponent();
}
