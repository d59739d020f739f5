/*
 * Sampler used from API 23 on with a 1000 ms interval: the first sample comes 600 ms into a run,
 * further samples every 300 ms, and runs of 1500 ms or less are dropped. Processing walks the
 * samples in order, groups consecutive samples with the same top-four-frame hash into streaks, and
 * reports the last stat of every streak with at least interval divided by merge window samples.
 */
package sg.bigo.performance.monitor.block;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScheduledBlockSampler extends AbstractStackSampler {

    public ScheduledBlockSampler(Looper looper) {
        super(looper, 1000);
    }

    @Override
    protected final int getFirstDelay() {
        return getMergeWindow() * 2;
    }

    @Override
    protected final int getMergeWindow() {
        return (int) (getTimeWindow() * 0.2f);
    }

    @Override
    protected final int getTimeWindow() {
        return (int) (getInterval() * 1.5f);
    }

    @Override
    protected final void processSamples(ArrayList<BlockStat> samples) {
        // 1000 / 300 gives 3 consecutive samples for a reportable block.
        int maxBlocks = getInterval() / getMergeWindow();

        int hitCount = 0;
        String lastHash = null;
        BlockStat blockStat = null;

        long startTime = 0;

        ArrayList<BlockStat> reported = new ArrayList<>();
        Iterator<BlockStat> iterator = samples.iterator();

        for (; iterator.hasNext(); ) {
            BlockStat stat = iterator.next();
            String currentHash = buildHash(stat.stackTraceElements);
            if (!currentHash.equals(lastHash)) {
                // the previous stack run was long enough: report it now that another stack ended it
                if (hitCount >= maxBlocks && blockStat != null) {
                    // The block runs from the run's estimated start to this sample's time, and is
                    // reported on the last sample of the run.
                    blockStat.blockTime = stat.recordTime - startTime;
                    report(blockStat);
                    reported.add(blockStat);
                }
                // The first streak is taken to start two merge windows (600 ms) before its first
                // sample and later streaks one time window (1500 ms) before; a first sample at
                // 5000 gives start 4400.
                if (startTime == 0) {
                    startTime = stat.recordTime - getMergeWindow() * 2;
                } else {
                    startTime = stat.recordTime - getTimeWindow();
                }
                blockStat = stat;
                hitCount = 1;
                lastHash = currentHash;
            } else {
                // The streak's stat moves to the newest sample, so the reported stat carries the
                // latest time and ANR flag.
                blockStat = stat;
                hitCount++;
            }
        }
        // Reported stats leave the list so recycling does not pool them.
        samples.removeAll(reported);

        // The final streak has no later sample, so its block ends at its own last sample; samples
        // at 5000, 5300 and 5600 with start 4400 give 1200 ms.
        if (hitCount >= maxBlocks && blockStat != null) {
            blockStat.blockTime = blockStat.recordTime - startTime;
            report(blockStat);
            samples.remove(blockStat);
        }
    }
}
