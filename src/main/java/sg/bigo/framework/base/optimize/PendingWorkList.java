/*
 * LinkedList whose clone() and clear() act as if the list were empty while the strategy blocks, so
 * its contents survive those calls.
 */
package sg.bigo.framework.base.optimize;

import java.util.LinkedList;

public class PendingWorkList extends LinkedList<Runnable> {

    private PendingStrategy mPendingStrategy;

    public PendingWorkList(PendingStrategy strategy) {
        mPendingStrategy = strategy;
    }

    @Override
    public Object clone() {
        if (mPendingStrategy.shouldBlock()) {
            return new LinkedList<Runnable>();
        }
        return super.clone();
    }

    @Override
    public void clear() {
        if (mPendingStrategy.shouldBlock()) {
            return;
        }
        super.clear();
    }
}
