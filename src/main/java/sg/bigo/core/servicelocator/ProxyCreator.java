package sg.bigo.core.servicelocator;

import android.os.IBinder;

/**
 * Turns the raw binder of a service into the interface callers use (usually Stub.asInterface).
 */
public interface ProxyCreator<T> {
    T create(IBinder binder);
}
