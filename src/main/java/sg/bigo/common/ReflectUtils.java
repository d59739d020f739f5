/*
 * Looks up a declared field or method by name, walking from the given class up through its
 * superclasses until one declares it, and makes the match accessible before returning it.
 * Interfaces are not searched, and failure throws once the chain is exhausted.
 */
package sg.bigo.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectUtils {
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        Class<?> tmp = clazz;
        while (tmp != null) {
            try {
                // The first match wins, so a field declared in a subclass hides one of the same
                // name higher up.
                Field f = tmp.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                return f;
            } catch (NoSuchFieldException e) {
                tmp = tmp.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> tmp = clazz;
        while (tmp != null) {
            try {
                // Parameter types must match the declaration exactly; a method taking Object is
                // not found when asked for String.
                Method m = tmp.getDeclaredMethod(name, parameterTypes);
                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }
                return m;
            } catch (NoSuchMethodException e) {
                tmp = tmp.getSuperclass();
            }
        }
        // getCanonicalName is null for anonymous and local classes, so the message then shows
        // "null".
        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + clazz.getCanonicalName());
    }
}
