/*
 * Object pools backed by a fixed array of 16 slots. acquire pops the most recently released
 * instance, or returns null when the pool is empty. release pushes an instance if room remains.
 * SimplePool has no locking, while SynchronizedPool wraps both operations in one private lock so
 * concurrent callers see a consistent size and array.
 */
package sg.bigo.performance.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.util.Log;

/**
 * Helper utility classes to manage pools of objects.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public final class Pools {

  /**
   * Interface for managing a pool of objects.
   */
  public interface Pool<T> {

    @Nullable T acquire();

    boolean release(@NonNull T instance);
  }

  /**
   * A simple pool of objects. Individual SimplePool instances are not thread safe.
   */
  public static class SimplePool<T> implements Pool<T> {
    /**
     * Fixed capacity of 16; slots at index size and above are kept null.
     */
    private final Object[] items = new Object[16];
    private int size;

    @SuppressWarnings("unchecked")
    @Nullable @Override public T acquire() {
      T instance = null;
      if (size > 0) {
        // Last in, first out: the most recently released object is handed out first.
        final int lastPooledIndex = size - 1;
        instance = (T) items[lastPooledIndex];
        // Clears the slot so the pool holds no reference to an object it handed out.
        items[lastPooledIndex] = null;
        size--;
      }
      return instance;
    }

    @Override public boolean release(@NonNull T instance) {
      if (instance == null) {
        return false;
      }
      boolean isInPool = false;
      // Identity check by linear scan, so equal but distinct objects can both be pooled.
      for (int i = 0; i < size; i++) {
        if (items[i] == instance) {
          isInPool = true;
          break;
        }
      }
      // Releasing the same instance twice throws instead of returning false, so one object is
      // never handed to two callers.
      if (isInPool) {
        Log.w("Pools", "isInPool:" + instance.toString());
        throw new IllegalStateException("Already in the pool!");
      }
      if (size < items.length) {
        items[size] = instance;
        size++;
        return true;
      }
      // The pool is full and the caller keeps the instance; for example, a 17th release with none
      // acquired returns false.
      return false;
    }
  }

  /**
   * A synchronized pool of objects. These instances are thread safe.
   */
  public static final class SynchronizedPool<T> extends SimplePool<T> {
    /**
     * A private lock object, so outside code synchronizing on the pool cannot block it.
     */
    private final Object lock = new Object();

    @Override public final T acquire() {
      synchronized (lock) {
        return super.acquire();
      }
    }

    @Override public final boolean release(@NonNull T instance) {
      synchronized (lock) {
        return super.release(instance);
      }
    }
  }
}
