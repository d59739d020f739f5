/*
 * Server-side ServiceBridge that answers getService by class name. A binder registered directly is
 * returned as it is; otherwise the BinderHolder registered for that name is asked for a binder,
 * which is then stored in binders so later lookups return it directly.
 */
package sg.bigo.core.servicelocator;

import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

public final class BinderServiceBridge extends ServiceBridge.ServiceBridgeStub {

    // serviceName => BinderHolder
    private final android.support.v4.util.ArrayMap<String, BinderHolder<IBinder>> binderFactories = new android.support.v4.util.ArrayMap<>();
    // serviceName => IBinder
    private final android.support.v4.util.ArrayMap<String, IBinder> binders = new android.support.v4.util.ArrayMap<>();

    public final void registerFactory(Class serviceClass, BinderHolder<IBinder> factory) {
        // Keys are Class.getName(), the same string BinderServiceManager uses when it asks its
        // fetcher for a service, so both sides must name the class identically.
        String serviceName = serviceClass.getName();
        binderFactories.put(serviceName, factory);
    }

    public final void registerBinder(Class serviceClass, IBinder binder) {
        String serviceName = serviceClass.getName();
        binders.put(serviceName, binder);
    }

    @Nullable
    @Override
    public final IBinder getService(String serviceName) throws RemoteException {
        synchronized (binders) {
            IBinder binder = binders.get(serviceName);
            if (binder == null) {
                BinderHolder<IBinder> holder = binderFactories.get(serviceName);
                // A name with neither a binder nor a holder makes holder null here, and this call
                // returns null.
                if (holder == null) {
                    return null;
                }
                // Calling holder.get while holding the lock on binders keeps two concurrent first
                // requests for one name from both calling it.
                binder = holder.get();
                binders.put(serviceName, binder);
            }
            return binder;
        }
    }
}
