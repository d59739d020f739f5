package sg.bigo.sdk.network.ensure.stat;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.Logger;

/**
 * Times small multi-step operations (such as an LBS connect attempt) from markRequest to
 * markSuccess or markFailed, keyed by an event id and the object that runs the operation, and logs
 * each outcome with its duration. reset drops whatever is still open.
 */
public final class MiniStatManager {
    private static final MiniStatManager INSTANCE = new MiniStatManager();
    private final Map<Object, TrackedRequest> pending = new HashMap<>();

    public static MiniStatManager getInstance() {
        return INSTANCE;
    }

    public static final class TrackedRequest {
        final Object owner;
        final int flag;
        int eventId;
        long startTime;

        public TrackedRequest(Object owner, int flag) {
            this.owner = owner;
            this.flag = flag;
        }
    }

    public final synchronized void markRequest(int eventId, TrackedRequest request) {
        request.eventId = eventId;
        request.startTime = SystemClock.elapsedRealtime();
        // One open request per owner. Marking again for the same owner replaces the earlier one
        // and restarts its clock.
        this.pending.put(request.owner, request);
    }

    /**
     * Not synchronized itself; finish takes the lock.
     */
    public final void markSuccess(int eventId, Object owner) {
        finish(eventId, owner, true);
    }

    public final void markFailed(int eventId, Object owner) {
        finish(eventId, owner, false);
    }

    private synchronized void finish(int eventId, Object owner, boolean success) {
        // The owner alone matches the request; the event id passed is only logged. A finish with
        // nothing open, or a second finish, is ignored.
        TrackedRequest request = this.pending.remove(owner);
        if (request == null) {
            return;
        }
        // Time is in ms of elapsedRealtime, so wall-clock changes do not affect it.
        Logger.info("MiniStatManager", "event " + request.eventId + " -> " + eventId + (success ? " success" : " failed")
                + ", flag=" + request.flag + ", time=" + (SystemClock.elapsedRealtime() - request.startTime));
    }

    public final synchronized void reset() {
        this.pending.clear();
    }
}
