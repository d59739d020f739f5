/*
 * Sampler used up to API 22 with a 1500 ms interval: the first sample comes 1200 ms into a run,
 * further samples every 1200 ms, and only runs longer than 1500 ms are processed. Processing
 * groups samples by the method names of their top four frames and reports one stat per distinct
 * stack, with blockTime estimated from the sample times.
 */
package sg.bigo.performance.monitor.block;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MergingBlockSampler extends AbstractStackSampler {

    private final Map<String, BlockStat> statsByHash = new HashMap<>();

    public MergingBlockSampler(Looper looper) {
        super(looper, 1500);
    }

    @Override
    protected final int getFirstDelay() {
        // 1500 × 0.8 gives 1200 ms.
        return (int) (getInterval() * 0.8f);
    }

    @Override
    protected final int getMergeWindow() {
        return getFirstDelay();
    }

    @Override
    protected final int getTimeWindow() {
        return getInterval();
    }

    @Override
    protected final void processSamples(ArrayList<BlockStat> samples) {
        switch (samples.size()) {
            case 0:
                return;
            case 1:
                // A single sample gets the full 1500 ms interval as its block time and is removed
                // so that the later recycle does not return it to the pool.
                BlockStat sample = samples.get(0);
                sample.blockTime = getInterval();
                report(sample);
                samples.remove(sample);
                return;
            default:
                long blockTime = 0;
                statsByHash.clear();

                Iterator<BlockStat> iterator = samples.iterator();
                while (iterator.hasNext()) {
                    BlockStat stat = iterator.next();
                    StackTraceElement[] elements = stat.stackTraceElements;
                    stat.blockTime = stat.recordTime - blockTime;
                    String hash = buildHash(elements);
                    BlockStat last = statsByHash.get(hash);
                    if (last == null) {
                        // The local blockTime is used as a start estimate: the first stack starts
                        // one first delay before its sample and later stacks one time window
                        // before; a first sample at 10000 gives start 8800 and block 1200, and a
                        // new stack at 12400 gives start 10900 and block 1500.
                        if (blockTime == 0) {
                            blockTime = stat.recordTime - getFirstDelay();
                        } else {
                            blockTime = stat.recordTime - getTimeWindow();
                        }
                        stat.blockTime = stat.recordTime - blockTime;
                        statsByHash.put(hash, stat);
                        // First occurrences leave the list, so only repeats are recycled and the
                        // stats kept for reporting stay out of the pool.
                        iterator.remove();
                    } else {
                        // A repeat extends the first stat's block to this sample's time and copies
                        // its ANR flag; with start 8800, a repeat at 11200 gives 2400.
                        last.blockTime = stat.recordTime - blockTime;
                        last.isANR = stat.isANR;
                    }
                }

                for (BlockStat stat : statsByHash.values()) {
                    report(stat);
                }
                break;
        }
    }
}
