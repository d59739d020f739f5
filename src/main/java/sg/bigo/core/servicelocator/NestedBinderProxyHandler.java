/*
 * Times each call on an interface object that BinderProxyHandler obtained from an outer service
 * call. It forwards the call to the real object and logs the thread, duration and a tag, and a
 * main-thread call taking more than 16 ms is also logged as an error. Results are returned as they
 * are, so only one level of nesting is proxied.
 */
package sg.bigo.core.servicelocator;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class NestedBinderProxyHandler implements InvocationHandler {

    final BinderProxyHandler owner;
    final Object delegate;

    NestedBinderProxyHandler(BinderProxyHandler owner, Object service) {
        this.owner = owner;
        this.delegate = service;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long start = SystemClock.elapsedRealtime();
        Object result;
        try {
            result = method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwrapping the reflection exception lets callers catch the delegate's own exception
            // type.
            throw e.getCause();
        }
        long cost = SystemClock.elapsedRealtime() - start;
        // the tag names the outer service this nested interface came from
        final String label = owner.delegate + "#"
                + method.getDeclaringClass().getCanonicalName() + "#" + method.getName();
        Log.d(ReportCallback.TAG, String.format("threadName==>%s | cost==>%dms | tag==>%s",
                Thread.currentThread().getName(), cost, label));
        final boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (onMainThread && cost > 16) {
            Log.e(ReportCallback.TAG, "cost:" + cost + "ms,jank occurs:" +
                    method.getDeclaringClass().getCanonicalName() + "#" + method.getName());
        }
        return result;
    }
}
