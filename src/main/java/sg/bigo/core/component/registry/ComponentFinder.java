/*
 * Looks up a registered component by class, returning null when none matches.
 */
package sg.bigo.core.component.registry;

import android.support.annotation.Nullable;

/** 通过 Class 找到对象 */
public interface ComponentFinder {
    @Nullable
    <T extends RegistrableComponent> T findComponent(Class<T> componentClass);
}
