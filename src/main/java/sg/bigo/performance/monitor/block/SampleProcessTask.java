/*
 * Executor job that processes one finished run's samples, then recycles the list and any stats
 * that processing left in it.
 */
package sg.bigo.performance.monitor.block;

import java.util.ArrayList;

final class SampleProcessTask implements Runnable {

    final AbstractStackSampler sampler;

    final ArrayList samples;

    SampleProcessTask(AbstractStackSampler sampler, ArrayList samples) {
        this.sampler = sampler;
        this.samples = samples;
    }

    @Override
    public final void run() {
        sampler.processSamples(samples);
        sampler.recycleSamples(samples);
    }
}
