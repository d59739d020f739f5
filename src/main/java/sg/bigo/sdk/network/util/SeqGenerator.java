package sg.bigo.sdk.network.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers that match replies to requests: positive, counting up from a random start,
 * never 0.
 */
public final class SeqGenerator {
    private final AtomicInteger seq = new AtomicInteger(new Random().nextInt(0x10000000) + 1);

    public final int next() {
        while (true) {
            int cur = this.seq.get();
            // Wraps from Integer.MAX_VALUE to 1, skipping 0 and the negatives. The random start
            // lies in 1..0x10000000.
            int next = cur >= Integer.MAX_VALUE ? 1 : cur + 1;
            // A lost race re-reads and retries, so two concurrent callers can't both get cur.
            if (this.seq.compareAndSet(cur, next)) {
                return cur;
            }
        }
    }
}
