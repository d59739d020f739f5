package sg.bigo.core.component.registry;

/**
 * Where components register themselves, keyed by the interface they are found under.
 */
public interface ComponentRegistry {
    <T extends RegistrableComponent> void register(Class<T> componentClass, T component);

    <T extends RegistrableComponent> void unregister(Class<T> componentClass);
}
