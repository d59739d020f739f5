/*
 * Replaces QueuedWork's static lists by reflection with lists that consult a ThreadNameStrategy.
 * While paused, threads other than QueuedWork's own handler thread see those lists as empty and
 * cannot clear them. The handler thread's name is looked up once and cached for these checks.
 * Pausing takes effect only after a successful hook().
 */
package sg.bigo.framework.base.optimize;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**Replaces QueuedWork.sFinishers and QueuedWork.sWork
 *  with lists that hold back their work while paused*/
public final class ReflectiveQueueHook implements QueueHook{

    /**
     * Caches the name once it is found, including the failure value, so the reflective lookup is
     * not repeated.
     */
    private String threadName;
    private volatile boolean hooked = false;

    /**once unPaused, let the finishers work normally*/
    private PendingStrategy strategy =  new ThreadNameStrategy(this);

    private LinkedList<Runnable> finishers = new PendingFinisherList(strategy);
    private LinkedList<Runnable> works = new PendingWorkList(strategy);

    /**
     * Read by ThreadNameStrategy on every check. It changes only through setPending after a
     * successful hook.
     */
    boolean paused = false;

    /**
     * Synchronized so that concurrent first calls perform the lookup once and share the cached
     * result.
     */
    final synchronized String getThreadName() {
        try {
            if (TextUtils.isEmpty(threadName)) {
                Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                // name of the thread behind QueuedWork's handler
                Field handlerField = queuedWorkClass.getDeclaredField("sHandler");
                handlerField.setAccessible(true);
                Handler handler = (Handler) handlerField.get(null);
                if (null == handler) {
                    // fall back to QueuedWork.getHandler()
                    Method getHandlerMethod = queuedWorkClass.getDeclaredMethod("getHandler");
                    getHandlerMethod.setAccessible(true);
                    handler = (Handler) getHandlerMethod.invoke(null);
                }
                threadName = handler.getLooper().getThread().getName();
            }
        } catch (Exception e) {
            // Any failure along the way, including a null handler from getHandler(), ends here.
            // The sentinel value turns blocking off in ThreadNameStrategy.
            threadName = "thread_name_not_found";
        }

        return threadName;
    }

    @Override
    final public void hook() {
        try {
            Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
            Field finishersField = queuedWorkClass.getDeclaredField("sFinishers");
            finishersField.setAccessible(true);
            // Existing finishers and work are copied into the replacement lists before the static
            // fields are reassigned, so nothing already queued is dropped.
            LinkedList existFinishers = (LinkedList) finishersField.get(null);
            finishers.addAll(existFinishers);
            finishersField.set(null, finishers);

            Field workField = queuedWorkClass.getDeclaredField("sWork");
            workField.setAccessible(true);
            LinkedList existWork = (LinkedList)workField.get(null);
            works.addAll(existWork);
            workField.set(null, works);

            hooked = true;
            Log.d("QueuedWorkHookModule", "queued work hook successfully");
        } catch (Exception e) {
            hooked = false;
            Log.d("QueuedWorkHookModule", "queued work hook failed");
        } finally {
            // Runs whether or not the hook succeeded. It pauses only when hooked is true.
            setPending(true);
        }
    }


    @Override
    final public void setPending(boolean isPending) {
        if (hooked) {
            paused = isPending;
        }
    }

}
