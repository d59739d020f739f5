/*
 * Keeps at most one component per class, keyed by the class's canonical name, and serves both
 * registration and lookup.
 */
package sg.bigo.core.component.registry;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.common.Preconditions;

public final class ComponentStore implements ComponentFinder, ComponentRegistry {
    @SuppressWarnings("rawtypes")
    private final Map<String, RegistrableComponent> components = new ArrayMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends RegistrableComponent> void register(Class<T> componentClass, T component) {
        Preconditions.requireNonNull(componentClass);
        Preconditions.requireNonNull(component);

        String name = componentClass.getCanonicalName();
        // The first registration wins: registering a second instance under the same class leaves
        // the first in place until unregister is called.
        if (!components.containsKey(name)) {
            components.put(name, component);
        }
    }

    @Override
    public final <T extends RegistrableComponent> void unregister(Class<T> componentClass) {
        String name = componentClass.getCanonicalName();
        RegistrableComponent component = components.get(name);
        if (component != null) {
            components.remove(name);
        }
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public final <T extends RegistrableComponent> T findComponent(Class<T> componentClass) {
        Preconditions.requireNonNull(componentClass);
        String name = componentClass.getCanonicalName();
        // Unchecked cast. Lookup goes by name only, so this returns whatever was registered under
        // that class, or null if nothing was.
        return (T) components.get(name);
    }
}
