/*
 * Queue whose poll() returns nothing while it is pending. Its items are kept and handed out only
 * after setPendingStatus(false).
 */
package sg.bigo.framework.base.optimize;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**Replacement for QueuedWork.sPendingWorkFinishers,
 *  poll() yields nothing while pending*/
public class PendingLinkedBlockQueue extends ConcurrentLinkedQueue<Runnable> {

    /**
     * Starts as true, so the queue withholds its items from creation until someone clears the
     * flag.
     */
    private boolean mIsPending = true;

    @Override
    public Runnable poll() {
        if (mIsPending) {
            return null;
        } else {
            // The size is logged only on the non-pending path, just before the head is removed.
            Log.d("QueuedWorkHookModule", "pending job count:"+size());
        }
        return super.poll();
    }

    public void setPendingStatus(boolean isPending) {
        Log.d("QueuedWorkHookModule", "setPendingStatus:"+isPending);
        mIsPending = isPending;
    }
}
