/*
 * Invocation handler behind the InputMethodManager service proxy. Every call is forwarded to the
 * real service through invokeSafely, so a throwing call returns a type default instead of
 * propagating.
 */
package com.eldatia.share.monitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class InputMethodProxyHandler implements InvocationHandler {
  final CrashProtection.InputMethodPatch patch;
  final Object target;

  InputMethodProxyHandler(CrashProtection.InputMethodPatch patch, Object target) {
    this.patch = patch;
    this.target = target;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    return CrashProtection.invokeSafely(method, target, args);
  }
}
