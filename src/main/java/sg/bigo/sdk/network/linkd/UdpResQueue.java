package sg.bigo.sdk.network.linkd;

import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.util.BigoHandlers;

/**
 * UDP response queue with sequence ordering and deduplication.
 *
 * Manages per-URI response queues to preserve ordering of UDP
 * responses. Also provides deduplication based on sequence numbers.
 */
public final class UdpResQueue {
    // Maps URI -> UriQueue
    private SparseArray<UriQueue> queues = new SparseArray();

    /**
     * Set through setListener and read by UdpResDispatchTask when it runs on the handler; a null
     * listener means responses are dropped.
     */
    UdpResListener udpResListener;

    // Dedup filter
    private DuplicateFilter dupFilter = new DuplicateFilter();

    // No-delay URIs (dispatched immediately, bypass queue)
    private static final Set<Integer> noDelayUris = new HashSet<Integer>();

    // Blocked URIs (dedup bypassed)
    private static final Set<Integer> blockedUris = new HashSet<Integer>();

    /**
     * All deliveries are posted here, so the listener is called on this handler's thread, never
     * while the queues lock is held.
     */
    private Handler handler = BigoHandlers.getReqHandler();

    // ---- Public API ----

    public final void recordSeq(int uri, int seq) {
        // Zero uri or seq is ignored, so such requests never get an ordering slot.
        if (uri == 0 || seq == 0) return;

        // The same lock guards every UriQueue, so seqOrder and pending are changed together.
        synchronized (queues) {
            // Get or create queue for this URI
            UriQueue queue = queues.get(uri);
            if (queue == null) {
                queue = new UriQueue(uri);
                queues.put(uri, queue);
            }

            // Only add if not already pending
            if (!queue.seqOrder.contains(seq)) {
                // seqOrder keeps the order in which requests were recorded; responses are released
                // in this order, not arrival order.
                queue.seqOrder.add(seq);

                // Keep at most 30 seqs per queue
                int excess = queue.seqOrder.size() - 30;
                // Example: with 32 recorded seqs, excess is 2, so the two oldest seqs and any
                // responses parked for them are dropped.
                if (excess > 0) {
                    List<Integer> oldSeqs = queue.seqOrder.subList(0, excess);
                    for (Integer oldSeq : oldSeqs) {
                        queue.pending.remove(oldSeq);
                    }
                    // Clearing the subList view removes those entries from seqOrder itself;
                    // pending is cleaned first because the view is empty afterwards.
                    oldSeqs.clear();
                }
            }
        }
    }

    /**
     * Same as removeSeqFromQueue; the two names behave identically.
     */
    public final void removeSeq(int uri, int seq) {
        removeSeqFromQueue(uri, seq);
    }

    public final void removeSeqFromQueue(int uri, int seq) {
        if (uri == 0 || seq == 0) return;

        synchronized (queues) {
            // Remove from queue and pending
            UriQueue queue = queues.get(uri);
            if (queue != null) {
                // Removing the head seq can release responses already waiting behind it.
                queue.removeSeq(seq);
            }
        }
    }

    /**
     * Dispatch a received UDP response.
     * Either queued for ordered delivery or delivered immediately if the
     * URI has no queue (e.g., push messages).
     */
    public final void dispatchUdpRes(int uri, Packet packet, ByteBuffer buffer) {
        // The check uses the packet's own uri and seq, but the queue lookup below uses the uri
        // argument.
        if (packet.uri() == 0 || packet.seq() == 0) return;

        synchronized (queues) {
            UriQueue queue = queues.get(uri);
            if (queue != null) {
                // A response whose seq was never recorded, or was trimmed, is silently dropped by
                // offer.
                queue.offer(packet, buffer);
            } else {
                LogDelegate.debug("UdpResQueue", "onUdpRes(push): " + uri);
                // Without a queue for this uri the response skips ordering, but duplicate
                // filtering still runs in the task.
                deliver(packet, buffer);
            }
        }
    }

    public final void clearAll() {
        synchronized (queues) {
            queues.clear();
        }
        // The dup filter has its own lock, so it is cleared after the queues lock is released.
        dupFilter.clearAll();
    }

    public final boolean isDuplicate(int uri, int seq) {
        // For the special app id every response counts as new and is delivered.
        if (AppConfig.getInstance().isSpecialAppId()) return false;
        return dupFilter.checkDuplicate(uri, seq);
    }

    public final void setListener(UdpResListener listener) {
        udpResListener = listener;
    }

    // ---- Private ----

    private void deliver(Packet packet, ByteBuffer buffer) {
        if (packet != null && udpResListener != null) {
            // Nothing is queued when the packet is null or no listener is set at post time.
            handler.post(new UdpResDispatchTask(this, packet, buffer));
        }
    }

    // ---- Inner classes ----

    /** Per-URI ordered response queue. */
    private final class UriQueue {
        public ArrayList<Integer> seqOrder = new ArrayList<Integer>();
        public SparseArray<Pair<Packet, ByteBuffer>> pending = new SparseArray();
        private int uri;

        public UriQueue(int uri) {
            this.uri = uri;
        }

        public final void removeSeq(int seq) {
            int idx = seqOrder.indexOf(seq);
            if (idx != -1) {
                seqOrder.remove(idx);
            }
            // pending is cleaned even when seq was not in seqOrder.
            pending.remove(seq);

            // If this was the head of queue, flush
            if (idx == 0) {
                // Only the head can block the ones behind it, so flushing is needed only when the
                // head is removed.
                flush();
            }
        }

        public final void offer(Packet packet, ByteBuffer buffer) {
            int seq = packet.seq();

            // No-delay URIs skip the queue
            if (noDelayUris.contains(packet.uri())) {
                LogDelegate.debug("UdpResQueue", "item#onUdpRes(no delay): " + uri);
                // A no-delay response is delivered at once and gives up its ordering slot, so it
                // never blocks later seqs.
                seqOrder.remove(Integer.valueOf(seq));
                deliver(packet, buffer);
                return;
            }

            // Only recorded seqs are parked; others are dropped without delivery.
            if (seqOrder.contains(seq)) {
                // Queue the response
                LogDelegate.debug("UdpResQueue", "item#onUdpRes send seq found: " + uri);
                pending.put(seq, new Pair(packet, buffer));
                flush();
            }
        }

        /** Flush the queue — deliver responses in order. */
        private void flush() {
            while (!seqOrder.isEmpty()) {
                int headSeq = seqOrder.get(0);
                Pair<Packet, ByteBuffer> data = pending.get(headSeq);
                // Stops at the first head with no response yet, so later responses wait for it.
                // Example: order [5,6] with only 6 received delivers nothing.
                if (data == null) break;

                seqOrder.remove(0);
                pending.remove(headSeq);
                LogDelegate.debug("UdpResQueue", "item#onUdpRes(seq found): " + uri);
                deliver(data.first, data.second);
            }

            if (seqOrder.isEmpty()) {
                // When no seqs remain, stray entries left in pending are discarded.
                pending.clear();
            }
        }
    }

    /** Duplicate filter — tracks recent seq numbers per URI. */
    private static final class DuplicateFilter {
        private final SparseArray<ArrayList<Integer>> seqsByUri = new SparseArray();

        public final void clearAll() {
            synchronized (seqsByUri) {
                seqsByUri.clear();
            }
        }

        public final boolean checkDuplicate(int uri, int seq) {
            // Zero uri or seq is never reported as a duplicate.
            if (uri == 0 || seq == 0) return false;

            // Check blocked URIs
            if (blockedUris.contains(uri)) return false;

            synchronized (seqsByUri) {
                ArrayList<Integer> seqs = seqsByUri.get(uri);
                if (seqs == null) {
                    seqs = new ArrayList<Integer>();
                    seqs.add(seq);
                    seqsByUri.put(uri, seqs);
                    // The first seq seen for a uri starts its history and is never a duplicate.
                    return false;
                }
                if (seqs.contains(seq)) {
                    return true; // duplicate
                }
                // Keep last 50 seqs per URI
                if (seqs.size() >= 50) {
                    seqs.remove(0);
                }
                seqs.add(seq);
                return false;
            }
        }
    }

    /** Callback for delivering ordered UDP responses. */
    public interface UdpResListener {
        void onUdpRes(Packet packet, ByteBuffer buffer);
    }
}
