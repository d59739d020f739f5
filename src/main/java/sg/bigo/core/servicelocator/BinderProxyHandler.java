/*
 * Wraps a service object handed out by BinderServiceManager in a dynamic proxy that forwards each
 * call to the real object, logs the thread, duration and a tag, and logs an error when a
 * main-thread call takes more than 16 ms. A method whose declared return type is an IInterface,
 * other than asBinder, has its result wrapped in a NestedBinderProxyHandler proxy, so calls made
 * on the returned interface are timed as well.
 */
package sg.bigo.core.servicelocator;

import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class BinderProxyHandler implements InvocationHandler {

    final BinderServiceManager owner;
    final Object delegate;

    BinderProxyHandler(BinderServiceManager owner, Object service) {
        this.owner = owner;
        this.delegate = service;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long start = SystemClock.elapsedRealtime();
        Object result;
        // asBinder is sent to the plain branch so the caller gets the real IBinder rather than a
        // proxy; every other method declared to return an IInterface subtype takes the wrapping
        // branch.
        if (!IInterface.class.isAssignableFrom(method.getReturnType())
                || method.getName().equals("asBinder")) {
            try {
                result = method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause makes the proxy throw the delegate's own exception, for
                // example a RemoteException, instead of the reflection wrapper.
                throw e.getCause();
            }
            long cost = SystemClock.elapsedRealtime() - start;
            final String label = delegate + "#"
                    + method.getDeclaringClass().getCanonicalName() + "#" + method.getName();
            Log.d(ReportCallback.TAG, String.format("threadName==>%s | cost==>%dms | tag==>%s",
                    Thread.currentThread().getName(), cost, label));
            final boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            // The comparison is strict: on the main thread a 17 ms call logs the jank line, while
            // a 16 ms call logs only the debug line.
            if (onMainThread && cost > 16) {
                Log.e(ReportCallback.TAG, "cost:" + cost + "ms,jank occurs:" +
                        method.getDeclaringClass().getCanonicalName() + "#" + method.getName());
            }
        } else {
            Object service;
            try {
                service = method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            long cost = SystemClock.elapsedRealtime() - start;
            final String label = delegate + "#"
                    + method.getDeclaringClass().getCanonicalName() + "#" + method.getName();
            Log.d(ReportCallback.TAG, String.format("threadName==>%s | cost==>%dms | tag==>%s",
                    Thread.currentThread().getName(), cost, label));
            final boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (onMainThread && cost > 16) {
                Log.e(ReportCallback.TAG, "cost:" + cost + "ms,jank occurs:" +
                        method.getDeclaringClass().getCanonicalName() + "#" + method.getName());
            }
            // The nested proxy implements only the declared return type and keeps this handler as
            // its owner, so its log tag names the outer delegate rather than the nested object.
            result = Proxy.newProxyInstance(BinderServiceManager.class.getClassLoader(),
                    new Class[] {method.getReturnType()}, new NestedBinderProxyHandler(this, service));
        }
        return result;
    }
}
