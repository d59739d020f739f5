/*
 * A LinkedList that recomputes a fill level from its size after each mutation and reports changes
 * by posting a NotifyRunnable to the other handler. A change is posted at once only if more than
 * two seconds have passed since the last immediate post; otherwise one delayed post is queued.
 * mLastProp and mIfScheduled are shared with NotifyRunnable, which clears the flag when it runs.
 * Unit-test mode uses the wall clock and a new thread instead of the handler.
 */
package sg.bigo.svcapi.flowcontrol;

import android.os.SystemClock;

import java.util.Collection;
import java.util.LinkedList;

import sg.bigo.svcapi.util.BigoHandlers;

public class FlowControllList<T> extends LinkedList<T> {
    private static final long MIN_NOTIFY_GAP = 2000L;
    private static final String TAG = "FlowControllList";
    /**
     * The last fill level recorded as notified, which is one of 0, 50, 99 or 100.
     */
    int mLastProp;
    /**
     * True while a delayed post is queued, so that at most one is pending at a time.
     */
    boolean mIfScheduled;
    protected Updater mFlowControllUpdater;
    protected int mUri;
    protected int mSubUri;
    protected int mThreshold;
    /**
     * Time of the last immediate post; delayed posts do not update it.
     */
    private long mLastNotifyMillies;
    private Runnable mNotifyFlowControllRunnable;
    /**
     * When set, notifications are delivered on a new thread instead of the handler.
     */
    private boolean mUnitTestMode;

    public FlowControllList(Updater updater, int uri, int subUri, int threshold) {
        this.mIfScheduled = false;
        this.mLastProp = 0;
        this.mNotifyFlowControllRunnable = new NotifyRunnable(this);
        this.mUnitTestMode = false;

        mFlowControllUpdater = updater;
        mUri = uri;
        mSubUri = subUri;
        mThreshold = threshold;
    }

    public FlowControllList(Collection<T> source, Updater updater, int uri, int subUri, int threshold) {
        super(source);
        this.mIfScheduled = false;
        this.mLastProp = 0;
        this.mNotifyFlowControllRunnable = new NotifyRunnable(this);
        this.mUnitTestMode = false;
        mFlowControllUpdater = updater;
        mUri = uri;
        mSubUri = subUri;
        mThreshold = threshold;
    }

    @Override
    public boolean add(T item) {
        boolean ret = super.add(item);
        onDataChange();
        return ret;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        onDataChange();
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean ret = super.addAll(collection);
        onDataChange();
        return ret;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean ret = super.addAll(index, collection);
        onDataChange();
        return ret;
    }

    @Override
    public void addFirst(T item) {
        super.addFirst(item);
        onDataChange();
    }

    @Override
    public void addLast(T item) {
        super.addLast(item);
        onDataChange();
    }

    @Override
    public T remove(int location) {
        T ret = super.remove(location);
        onDataChange();
        return ret;
    }

    @Override
    public boolean remove(Object object) {
        boolean ret = super.remove(object);
        onDataChange();
        return ret;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        onDataChange();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean ret = super.removeAll(collection);
        onDataChange();
        return ret;
    }

    @Override
    public T removeFirst() {
        T ret = super.removeFirst();
        onDataChange();
        return ret;
    }

    @Override
    public T removeLast() {
        T ret = super.removeLast();
        onDataChange();
        return ret;
    }

    @Override
    public T remove() {
        T ret = super.remove();
        onDataChange();
        return ret;
    }

    /**
     * Unlike remove(Object), this recomputes the fill level only when an element was actually
     * removed.
     */
    @Override
    public boolean removeFirstOccurrence(Object o) {
        boolean ret = super.removeFirstOccurrence(o);
        if (ret) {
            onDataChange();
        }
        return ret;
    }

    @Override
    public boolean removeLastOccurrence(Object o) {
        boolean ret = super.removeLastOccurrence(o);
        if (ret) {
            onDataChange();
        }
        return ret;
    }

    @Override
    public void clear() {
        super.clear();
        onDataChange();
    }

    /**
     * Maps the current size against the threshold to a fill level and notifies about it.
     */
    public void onDataChange() {
        // The cut-offs use integer division. For threshold 100: 80 or more gives 100, 76 to 79
        // gives 99, 61 to 75 gives 50, and 60 or less gives 0. With threshold 0 every size gives
        // 100.
        int prop;
        int cnt = size();
        if (cnt >= mThreshold * 4 / 5) {
            prop = 100;
        } else if (cnt > mThreshold * 3 / 4) {
            prop = 99;
        } else if (cnt > mThreshold * 3 / 5) {
            prop = 50;
        } else {
            prop = 0;
        }

        if (!mUnitTestMode) {
            notify(prop);
        } else {
            testNotify(prop);
        }
    }

    private void notify(int prop) {
        long now = SystemClock.elapsedRealtime();
        // Outside the gap, an unchanged level posts nothing and leaves the timestamp as it is.
        if (now - mLastNotifyMillies > MIN_NOTIFY_GAP) {
            if (prop != mLastProp) {
                mLastNotifyMillies = now;
                mLastProp = prop;
                BigoHandlers.getOtherHandler().post(mNotifyFlowControllRunnable);
            }
        } else {
            // Inside the gap, a change to 100 is not recorded and is retried on a later mutation;
            // a lower level is recorded and delivered by a single delayed post.
            if (prop != mLastProp && prop < 100) {
                mLastProp = prop;
                if (!mIfScheduled) {
                    mIfScheduled = true;
                    BigoHandlers.getOtherHandler().postDelayed(mNotifyFlowControllRunnable, MIN_NOTIFY_GAP);
                }
            }
        }
    }

    private void testNotify(int prop) {
        long now = System.currentTimeMillis();
        // There is no delayed branch here, so a change inside the gap is dropped and mLastProp
        // keeps its old value.
        if (now - mLastNotifyMillies > MIN_NOTIFY_GAP) {
            if (prop != mLastProp) {
                mLastNotifyMillies = now;
                mLastProp = prop;
                new Thread(new DelayedNotifyRunnable(this)).start();
            }
        }
    }

    /**
     * One-way switch; nothing sets the mode back to false.
     */
    public void setUnitTestMode() {
        this.mUnitTestMode = true;
    }

    public interface Updater {

    }
}
