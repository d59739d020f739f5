/*
 * Invocation handler behind the proxied window session from WindowSessionPatch. Each call goes to
 * the real session via invokeSafely, which turns a thrown exception into a default return value.
 */
package com.eldatia.share.monitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class WindowSessionProxyHandler implements InvocationHandler {
  final CrashProtection.WindowSessionPatch patch;
  final Object target;

  WindowSessionProxyHandler(CrashProtection.WindowSessionPatch patch, Object target) {
    this.patch = patch;
    this.target = target;
  }

  @Override public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    return CrashProtection.invokeSafely(method, target, args);
  }
}
