/*
 * Swaps QueuedWork's static sPendingWorkFinishers queue for a PendingLinkedBlockQueue by
 * reflection, keeping the entries it already held. After a successful hook, setPending passes the
 * flag to that queue. Before then, and after a failed hook, setPending does nothing.
 */
package sg.bigo.framework.base.optimize;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

/**Directly hooks QueuedWork.sPendingWorkFinishers*/
public final class PendingQueueHook implements QueueHook{
    private final PendingLinkedBlockQueue queue = new PendingLinkedBlockQueue();
    /**
     * Volatile so that a setPending call on another thread sees the result of hook().
     */
    private volatile boolean hooked = false;
    @Override
    public final void setPending(boolean isPending) {
        if (hooked) {
            queue.setPendingStatus(isPending);
        }
    }

    @Override
    public final void hook() {
        try {
            Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
            Field pendingField = queuedWorkClass.getDeclaredField("sPendingWorkFinishers");
            pendingField.setAccessible(true);
            // Existing entries are copied into the replacement before it is installed, so work
            // queued before the swap is not lost.
            ConcurrentLinkedQueue existPendingQueue = (ConcurrentLinkedQueue) pendingField.get(null);
            queue.addAll(existPendingQueue);
            pendingField.set(null, queue);
            hooked = true;
            Log.d("QueuedWorkHookModule", "queued work hook successfully");
        } catch (Exception e) {
            hooked = false;
            Log.d("QueuedWorkHookModule", "queued work hook failed");
        } finally {
            // This runs on success and on failure alike. It leaves the queue pending after a
            // successful hook and has no effect when hooked is false.
            setPending(true);
        }
    }
}
