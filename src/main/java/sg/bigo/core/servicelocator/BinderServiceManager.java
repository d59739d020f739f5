/*
 * Client-side lookup that turns a service class into an object for that service. It asks the
 * ServiceFetcher for an IBinder by class name, converts it with the ProxyCreator registered for
 * that name unless cache mode is on, and caches the pair by name, reusing a cached entry while its
 * binder is alive. Failure paths such as a missing fetcher, a null binder, a missing creator or an
 * exception yield null and pass a map with a "msg" code to the optional ReportCallback. With proxy
 * mode on and cache mode off, the result is also wrapped in a timing proxy.
 */
package sg.bigo.core.servicelocator;

import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinderServiceManager {

    static final String TAG = "BinderServiceManager";

    /**
     * Maps a name to the pair (raw IBinder, object handed out); the IBinder is kept so its
     * liveness can be checked before the object is reused.
     */
    private final Map<String, Pair<IBinder, Object>> pairCache = new ConcurrentHashMap<>();
    private final android.support.v4.util.ArrayMap<String, ProxyCreator<Object>> creatorMap = new android.support.v4.util.ArrayMap<>();

    private boolean proxyEnabled = false;
    /**
     * When on, getService hands out the raw IBinder itself, skips the ProxyCreator and never wraps
     * the result in a timing proxy.
     */
    private boolean cacheEnabled = false;
    private ReportCallback errorCallback;

    private ServiceFetcher fetcher;

    /**
     * 与binder service通信的bridge
     */
    public final void setFetcher(ServiceFetcher fetcher) {
        if (fetcher == null) {
            throw new RuntimeException("ServiceFetcher is null!");
        }
        // Replacing the fetcher also empties pairCache, so objects built from the old fetcher's
        // binders are not handed out again and the next getService fetches anew.
        this.fetcher = fetcher;
        // clear cache
        pairCache.clear();
    }

    public final void registerProxyCreator(Class serviceClass, ProxyCreator<Object> proxyServiceCreator) {
        String serviceName = serviceClass.getName();
        creatorMap.put(serviceName, proxyServiceCreator);
    }

    /**
     * 设置是否缓存 本地的Binder对象
     */
    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 设置是否启用动态代理模式
     */
    public final void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    public final void setErrorCallback(ReportCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @SuppressWarnings("unchecked")
    public final <T> T getService(Class<T> serviceClass) {
        Map<String, String> report = new HashMap<>();
        report.put("name", serviceClass.getName());
        Object binder = null;
        if (this.fetcher != null) {
            String serviceName = serviceClass.getName();

            // lookup from cache
            if (pairCache.containsKey(serviceName)) {
                Pair<IBinder, Object> pair = pairCache.get(serviceName);
                // check whether it's alive
                if (pair.first.isBinderAlive()) {
                    // A live entry is reused without calling the fetcher; the wrapping at the end
                    // of this method still follows the current flags.
                    binder = pair.second;
                } else {
                    Log.e(TAG, "service binder is dead,evict cache==>" + serviceName);
                    // The dead entry is removed and binder stays null, so the fetch below runs
                    // within this same call.
                    pairCache.remove(serviceName);
                }
            }

            if (binder == null) {
                try {
                    IBinder realBinder = this.fetcher.fetch(serviceName);
                    if (realBinder != null) {
                        if (cacheEnabled) {
                            binder = realBinder;
                            // In cache mode the IBinder is its own handed-out object, so callers
                            // receive the raw binder rather than a typed interface.
                            pairCache.put(serviceName, new Pair<>(realBinder, binder));
                        } else {
                            ProxyCreator<Object> proxyCreator = creatorMap.get(serviceName);
                            if (proxyCreator != null) {
                                binder = proxyCreator.create(realBinder);
                                if (binder != null) {
                                    // A creator that returns null leaves nothing cached and sends
                                    // no report, and getService then returns null.
                                    pairCache.put(serviceName, new Pair<>(realBinder, binder));
                                }
                            } else {
                                Log.e(TAG, "proxy creator is null ==>" + serviceName);
                                report.put("msg", "2");
                                if (errorCallback != null) {
                                    errorCallback.report(report);
                                }
                            }
                        }
                    } else {
                        // service may be not registered
                        Log.e(TAG, "service may be not registered==>" + serviceName);
                        report.put("msg", "3");
                        if (errorCallback != null) {
                            errorCallback.report(report);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "generate service proxy error==>" + serviceName);
                    report.put("msg", "4");
                    // Any exception from fetch or create ends up here; the report map then carries
                    // msg 4 and the exception message under error.
                    report.put("error", e.getMessage());
                    if (errorCallback != null) {
                        errorCallback.report(report);
                    }
                    Log.e(TAG, "generate service proxy error==>" + serviceName + ",err:" + e.getMessage());
                }
            }
        } else {
            report.put("msg", "5");
            if (errorCallback != null) {
                errorCallback.report(report);
            }
            Log.e(TAG, "service bridge is null! please invoke setBridge first!!");
        }
        // getInterfaces lists only the interfaces declared by the object's own class, not
        // inherited ones, so T must be among those for the caller's use of the proxy to work.
        if (binder != null && proxyEnabled && !cacheEnabled) {
            BinderProxyHandler proxyHandler = new BinderProxyHandler(this, binder);
            binder = Proxy.newProxyInstance(BinderServiceManager.class.getClassLoader(), binder.getClass().getInterfaces(), proxyHandler);
        }
        return (T) binder;
    }
}
