package sg.bigo.core.servicelocator;

/**
 * Builds a service's binder on first request in BinderServiceBridge.
 */
public interface BinderHolder<T> {
    T get();
}
