/*
 * Installs reflection-based guards against system-level crashes on older Android releases. Each
 * nested Patch reports through isSupported whether the running SDK level needs it. installAll
 * applies the supported patches in the order the static block added them. Three patches replace a
 * private framework object with a proxy or filter that absorbs failures. The shared invokeSafely
 * and containsAnyOf helpers serve those proxies and filters, and lastError keeps the latest
 * WindowSession hook failure.
 */
package com.eldatia.share.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ReflectUtils;

/**
 * Crash protection patches for older Android system versions.
 */
public final class CrashProtection {

  /**
   * Contract for one guard: installAll calls apply only after isSupported returns true.
   */
  private interface Patch {
    /**
     * Determines if current patch should be installed in the specific device and Android version.
     *
     * @return `true` if this protection should be installed
     */
    boolean isSupported();

    void apply();
  }

  // Proxies InputMethodManager.mService so that failing calls return defaults
  public final static class InputMethodPatch implements Patch {
    @Override
    public final boolean isSupported() {
      // KITKAT is API 19, so this patch runs on API 19 and below.
      return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public final void apply() {
      // Replaces the manager's mService object with a dynamic proxy over the same interfaces, so
      // every call passes through InputMethodProxyHandler and therefore invokeSafely.
      InputMethodManager imm = (InputMethodManager) AppContextHolder.getSystemService(Context.INPUT_METHOD_SERVICE);
      try {
        Field mService = ReflectUtils.findField(InputMethodManager.class, "mService");
        // If the field holds null, getClass throws and the Throwable catch below swallows it,
        // leaving the manager unchanged.
        Object iInputMethodServiceObj = mService.get(imm);
        mService.set(imm, Proxy.newProxyInstance(iInputMethodServiceObj.getClass().getClassLoader(),
            iInputMethodServiceObj.getClass().getInterfaces(),
            new InputMethodProxyHandler(this, iInputMethodServiceObj)));
      } catch (NoSuchFieldException | IllegalAccessException e) {
        e.printStackTrace();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  /**
   * Proxies WindowManagerGlobal's sWindowSession so that failing calls return defaults.
   */
  public final static class WindowSessionPatch implements Patch {
    // BEGIN static fields
    static boolean initialized = false;
    // END static fields

    @Override
    public final boolean isSupported() {
      // O is API 26, so this patch applies below that level.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    @Override
    public final void apply() {
      // When no session can be obtained yet, DelayedUnregisterCallback retries the hook once, on
      // the first activity creation.
      if (!hookWindowSession()) {
        AppContextHolder.registerLifecycleCallbacks(new DelayedUnregisterCallback(this));
      }
    }

    final boolean hookWindowSession() {
      try {
        Class<?> sWindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
        Field sWindowSessionField = ReflectUtils.findField(sWindowManagerGlobal, "sWindowSession");
        // The field is static, so get takes null as the receiver.
        final Object sWindowSession = sWindowSessionField.get(null);
        Object ret = sWindowSession;

        if (ret == null) {
          // If the cached field is still null, the static getWindowSession method is called to
          // obtain a session.
          Method getWindowSession = ReflectUtils.findMethod(sWindowManagerGlobal, "getWindowSession", new Class[0]);
          ret = getWindowSession.invoke(null);
        }

        if (null == ret) {
          lastError = "windowSession init failed!!!";

          return false;
        } else {
          // The proxy is written back into the same static field, so later reads of the field get
          // the wrapped session. The interfaces of the real session's class decide which methods
          // are proxied.
          sWindowSessionField.set(null, Proxy.newProxyInstance(ret.getClass()
              .getClassLoader(), ret.getClass().getInterfaces(), new WindowSessionProxyHandler(this, ret)));
        }

        return true;
      } catch (Throwable e) {
        // Stores the exception message in the shared lastError; the message may be null.
        lastError = e.getMessage();
        e.printStackTrace();
      }

      return false;
    }
  }

  /**
   * 用于代理ActivityThread的消息循环类Handler
   */
  public final static class ActivityThreadHandlerPatch implements Patch {
    /**
     * Device model substrings that MessageCrashFilter checks for message 140. Matching uses
     * contains, so the entry "GT-S7580" also matches the model "GT-S7580L".
     */
    final String[] modelBlacklist = new String[]{
        "GT-S7580", "GT-I9300I", "SM-G7102", "GT-I9505", "SM-N900", "SM-N9005", "SM-G710", "GT-S7580L"
    };

    @Override
    public final boolean isSupported() {
      // P is API 28.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    @Override
    public final void apply() {
      try {
        final Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
        final Field sCurrentActivityThreadField = activityThreadClazz.getDeclaredField("sCurrentActivityThread");
        sCurrentActivityThreadField.setAccessible(true);
        // For a static field the receiver argument is ignored, so passing the class here behaves
        // like passing null.
        final Object activityThreadObj = sCurrentActivityThreadField.get(activityThreadClazz);

        // This is null before an ActivityThread exists; in that case nothing is installed and no
        // error is raised.
        if (activityThreadObj != null) {
          final Field mHField = activityThreadObj.getClass().getDeclaredField("mH");
          mHField.setAccessible(true);
          final Handler mH = (Handler) mHField.get(activityThreadObj);

          Field mCallbackField = Handler.class.getDeclaredField("mCallback");
          mCallbackField.setAccessible(true);
          // Any existing callback is kept and chained by MessageCrashFilter, so earlier hooks on
          // this handler keep working.
          Handler.Callback mCallback = (Handler.Callback) mCallbackField.get(mH);
          mCallbackField.set(mH, new MessageCrashFilter(this, mCallback));
        }
      } catch (ClassNotFoundException | NoSuchFieldException
          | IllegalAccessException | ClassCastException | NullPointerException e) {
        e.printStackTrace();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  // Loads the AsyncTask class early, ignoring any failure
  private final static class AsyncTaskPatch implements Patch {
    @Override
    public final boolean isSupported() {
      // LOLLIPOP is API 21.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public final void apply() {
      try {
        // Class.forName initializes the class, so its static initializer runs here on the calling
        // thread.
        Class.forName("android.os.AsyncTask");
      } catch (Throwable throwable) {}
    }
  }

  // BEGIN static fields
  private static final ArrayList<Patch> protections = new ArrayList<Patch>();
  // END static fields

  public static String lastError = "";

  static {
    // installAll applies the patches in the order they are added here.
    protections.add(new InputMethodPatch());
    protections.add(new WindowSessionPatch());
    protections.add(new ActivityThreadHandlerPatch());
    protections.add(new AsyncTaskPatch());
  }

  /**
   * Performs a substring test, not an equality test: it returns true if text contains any entry. A
   * null or empty array, or empty text, gives false. For example, text "SM-N9005" with "SM-N900"
   * listed returns true.
   */
  static boolean containsAnyOf(String text, String[] exactly) {
    if (null == exactly || exactly.length == 0) {
      return false;
    }

    if (TextUtils.isEmpty(text)) {
      return false;
    }

    for (String single : exactly) {
      if (text.contains(single)) {
        return true;
      }
    }

    return false;
  }

  public static void installAll() {
    for (Patch patch : protections) {
      // Reflection failures are caught inside each patch, so they do not stop later patches from
      // being applied.
      if (patch.isSupported()) {
        patch.apply();
      }
    }
  }

  // Invokes the method; on failure returns a default value for its return type
  static Object invokeSafely(Method method, Object target, Object... args) {
    // A null method yields null without any call being made.
    Object ret = null;

    if (null == method) {
      return ret;
    }

    try {
      ret = method.invoke(target, args);
    } catch (Throwable t) {
      Class<?> clazz = method.getReturnType();
      // 基本数字类型
      if (Integer.TYPE.equals(clazz)) {
        // Each numeric type is boxed as a zero of its own type; the proxy then unboxes that to the
        // declared primitive type.
        ret = 0;
      } else if (Float.TYPE.equals(clazz)) {
        ret = 0f;
      } else if (Short.TYPE.equals(clazz)) {
        ret = (short) 0;
      } else if (Double.TYPE.equals(clazz)) {
        ret = 0d;
      } else if (Long.TYPE.equals(clazz)) {
        ret = 0L;
      } else if (Byte.TYPE.equals(clazz)) {
        ret = (byte) 0;
      } else if (Character.TYPE.equals(clazz)) {
        ret = (char) 0;
      } else if (Boolean.TYPE.equals(clazz)) {
        // Boolean methods report true on failure, not false.
        ret = true;
      } else if (String.class.equals(clazz)) {
        // Void and other reference return types keep the null set above.
        ret = "";
      }
    }

    return ret;
  }
}
