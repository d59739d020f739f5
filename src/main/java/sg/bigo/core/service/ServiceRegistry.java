/*
 * Keeps one process-wide map from a service class's canonical name to a single Service2 instance.
 * init stores the Context that get passes to a service's initialize the first time that service is
 * fetched, so init must run before the first get or initialize receives null.
 */
package sg.bigo.core.service;

import android.content.Context;
import android.support.annotation.UiThread;

import sg.bigo.common.Preconditions;

public final class ServiceRegistry {

    private static final android.support.v4.util.ArrayMap<String, Service2> services = new android.support.v4.util.ArrayMap<>();
    private static Context appContext;

    public static void init(Context appContext) {
        ServiceRegistry.appContext = appContext;
    }

    /**
     * register a service; a class that is already registered keeps its first service
     */
    @UiThread
    public static <T extends Service2> void register(Class<T> cls, T service) {
        Preconditions.requireNonNull(cls);
        Preconditions.requireNonNull(service);
        final String cn = cls.getCanonicalName();
        if (!services.containsKey(cn)) {
            services.put(cn, service);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized static <T extends Service2> T get(Class<T> cls) {
        Preconditions.requireNonNull(cls);
        String cn = cls.getCanonicalName();
        Service2 service = services.get(cn);
        // An unregistered class is rejected by this null check before any cast or initialize call.
        Preconditions.requireNonNull(service);
        // The first get for a service triggers initialize with the stored context; later gets skip
        // it once isInitialized reports true.
        if (!service.isInitialized()) {
            service.initialize(appContext);
        }
        return (T) service;
    }
}
