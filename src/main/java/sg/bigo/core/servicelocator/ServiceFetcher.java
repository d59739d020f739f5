package sg.bigo.core.servicelocator;

import android.os.IBinder;

/**
 * Looks up the binder registered under a service name, or returns null.
 */
public interface ServiceFetcher {
    IBinder fetch(String serviceName);
}
