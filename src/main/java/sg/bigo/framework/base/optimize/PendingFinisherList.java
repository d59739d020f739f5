/*
 * LinkedList that looks empty to poll() while its strategy says to block, so queued finishers stay
 * in the list until blocking ends.
 */
package sg.bigo.framework.base.optimize;

import java.util.LinkedList;

/**Replacement for the original one*/
public class PendingFinisherList extends LinkedList<Runnable> {

    private PendingStrategy mPendingStrategy;

    public PendingFinisherList(PendingStrategy strategy) {
        mPendingStrategy = strategy;
    }

    @Override
    public Runnable poll() {
        if (mPendingStrategy.shouldBlock()) {
           return null;
        }
        return super.poll();
    }
}
