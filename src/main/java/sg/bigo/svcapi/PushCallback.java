/*
 * Base for handlers of server pushes: subclasses receive decoded packets in onPush(E), or raw
 * bytes in the four-argument onPush when needRawPush returns true. Each construction takes the
 * next value from a static counter seeded from elapsedRealtime. hashCode and equals compare that
 * value, so two callbacks match only when they share a counter value, which distinct instances do
 * not until the counter wraps.
 */
package sg.bigo.svcapi;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.log.Logger;

public abstract class PushCallback<E extends Packet> extends ProtocolCallback<E> {
    /**
     * Static and atomic, so instances created on different threads still get distinct values.
     */
    private static AtomicInteger sHashCodeGenerator = new AtomicInteger((int) SystemClock.elapsedRealtime());
    private static HashSet<Integer> sCollisionSet = new HashSet();
    private int mHashCode = sHashCodeGenerator.addAndGet(1);

    public abstract void onPush(E packet);

    /**
     * Records identityHashCode values in a static set and logs an error when a value repeats; a
     * repeat does not change mHashCode.
     */
    public PushCallback() {
        int value = System.identityHashCode(this);
        if (sCollisionSet.contains(Integer.valueOf(value))) {
            Logger.error("IPC", "PushCallback met Object.hashcode collision, value is " + value + ", setCnt is " + sCollisionSet.size() + ", this proto is " + getResClzName());
            return;
        }
        sCollisionSet.add(Integer.valueOf(value));
    }

    /**
     * Empty by default; it is only meaningful for subclasses that return true from needRawPush.
     */
    public void onPush(ByteBuffer res, int code, int seqId, String info) {
    }

    public boolean needRawPush() {
        return false;
    }

    public int hashCode() {
        return this.mHashCode;
    }

    /**
     * Non-PushCallback arguments, including null, fall back to Object.equals and so compare by
     * identity.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PushCallback)) {
            return super.equals(obj);
        }
        return this.mHashCode == ((PushCallback) obj).mHashCode;
    }
}
