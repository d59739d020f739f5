/*
 * Base for callbacks typed by a Packet subclass E: it finds E's class by reflection on the
 * subclass's generic superclass and creates E instances from it. Two slots hold shared state.
 * mNewInstance is a spare instance made only to answer getResUri or getResClzName, and
 * mOldInstance is the last instance handed out by getNewInstance. getNewInstance gives out the
 * spare first, so an object built for a uri lookup is reused rather than discarded; after that it
 * creates a fresh one on each call. None of this state is synchronized.
 */
package sg.bigo.svcapi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import sg.bigo.log.LogDelegate;

public abstract class ProtocolCallback<E extends Packet> {
    private static final String TAG = "ProttocolBaseCallback";
    /**
     * Spare instance created by the lookups below, consumed and cleared by the next
     * getNewInstance.
     */
    private E mNewInstance;
    /**
     * Last instance handed out; the lookups fall back to it when there is no spare.
     */
    private E mOldInstance;
    /**
     * Caches the reflected class of E after the first successful lookup, so reflection runs once
     * per callback object.
     */
    private Class mResClass;

    /**
     * Example: getResUri() creates spare S; the next getNewInstance() returns S and clears the
     * slot; the call after that creates a new object. The result is null when E cannot be
     * instantiated.
     */
    public final E getNewInstance() {
        if (this.mNewInstance != null) {
            this.mOldInstance = this.mNewInstance;
            this.mNewInstance = null;
        } else {
            this.mOldInstance = createNewInstance();
        }
        return this.mOldInstance;
    }

    /**
     * Builds E through its no-argument constructor, so E needs one that is accessible. Access and
     * instantiation failures are logged and return null. Subclasses may override this to construct
     * E differently.
     */
    protected E createNewInstance() {
        if (this.mResClass == null) {
            // getClass() is the concrete subclass, and only its immediate superclass is inspected;
            // for example, new PushCallback<StatsPush>() {} resolves to StatsPush.
            this.mResClass = getTargetActualTypeArgument(getClass());
        }
        if (this.mResClass != null) {
            try {
                return (E) this.mResClass.newInstance();
            } catch (IllegalAccessException e) {
                LogDelegate.error(TAG, "IProtocol.newInstance illegal access " + getClass().getSimpleName());
                return null;
            } catch (InstantiationException e) {
                LogDelegate.error(TAG, "IProtocol.newInstance instantiation fail " + getClass().getSimpleName());
                return null;
            }
        }
        return null;
    }

    /**
     * Prefers the spare, then the last handed-out instance, and only creates a spare when neither
     * exists; returns -1 if no instance can be built.
     */
    public final int getResUri() {
        if (this.mNewInstance != null) {
            return this.mNewInstance.uri();
        }
        if (this.mOldInstance != null) {
            return this.mOldInstance.uri();
        }
        this.mNewInstance = createNewInstance();
        if (this.mNewInstance != null) {
            return this.mNewInstance.uri();
        }
        LogDelegate.error(TAG, "ProtocolBaseCallback getResUri failed");
        return -1;
    }

    /**
     * Same lookup order as getResUri, but returns the canonical class name, or null if no instance
     * can be built.
     */
    public final String getResClzName() {
        if (this.mNewInstance != null) {
            return this.mNewInstance.getClass().getCanonicalName();
        }
        if (this.mOldInstance != null) {
            return this.mOldInstance.getClass().getCanonicalName();
        }
        this.mNewInstance = createNewInstance();
        if (this.mNewInstance != null) {
            return this.mNewInstance.getClass().getCanonicalName();
        }
        LogDelegate.error(TAG, "ProtocolBaseCallback getResClzName failed");
        return null;
    }

    // Resolves the class of the first generic type argument of the superclass, e.g. "class a.b.C" -> a.b.C
    public static Class getTargetActualTypeArgument(Class clazz) {
        Type type = clazz.getGenericSuperclass();
        // getGenericSuperclass returns null for Object, interfaces and primitives, so those give
        // no class.
        if (type == null) {
            return null;
        }
        Class cls = null;
        // A raw, unparameterized superclass skips the lookup and returns null.
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            try {
                // Depends on toString giving "class name"; an interface argument also has that
                // shape, but a type variable or nested generic type does not and gives null.
                cls = Class.forName(types[0].toString().split(" ")[1]);
            } catch (ClassNotFoundException e) {
                // A name that does not load is logged and null is returned, so createNewInstance
                // also yields null.
                LogDelegate.errorWithThrowable(TAG, "getTargetActualTypeArgument failed ", e);
            } catch (ArrayIndexOutOfBoundsException e) {
                LogDelegate.errorWithThrowable(TAG, "getTargetActualTypeArgument failed ", e);
            }
        }
        return cls;
    }
}
