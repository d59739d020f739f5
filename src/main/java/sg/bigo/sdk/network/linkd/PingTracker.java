/*
 * Measures ping round-trip times for TCP and UDP. Each sent ping's sequence id and send time are
 * remembered. When a matching acknowledgement arrives, the elapsed time is added to a
 * per-transport rolling average of the last three samples. Only a few outstanding ids are kept per
 * transport, so acknowledgements for older pings find no match and are ignored.
 */
package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.log.Logger;

public final class PingTracker {
    /**
     * tcpSeqs and tcpTimes are parallel lists, with one index holding a sequence id and its send
     * time, so every add and remove touches both; the udp lists work the same way.
     */
    private RollingAverage tcpDelays = new RollingAverage();
    private ArrayList<Integer> tcpSeqs = new ArrayList<>();
    private ArrayList<Integer> tcpTimes = new ArrayList<>();
    private RollingAverage udpDelays = new RollingAverage();
    private ArrayList<Integer> udpSeqs = new ArrayList<>();
    private ArrayList<Integer> udpTimes = new ArrayList<>();

    /** Average over the last few samples; before the window is full it averages what it has. */
    private static final class RollingAverage {
        private int average;
        private int[] samples;
        private int sum;
        private int windowSize = 3;

        private int index;

        public RollingAverage() {
            this.samples = new int[this.windowSize];
        }

        public final int getAverage() {
            return this.average;
        }

        private boolean filled;

        public final void addSample(int value) {
            if (this.filled) {
                this.sum -= this.samples[this.index];
            }
            this.samples[this.index] = value;
            this.sum += value;
            // Before the window fills, index equals the sample count and is never 0 here, because
            // wrapping to 0 sets filled. Example: 100 then 200 averages 150; a third sample of 300
            // fills the window at 200; a fourth of 400 replaces 100, giving 300.
            this.index++;
            this.index %= this.windowSize;
            if (!this.filled && this.index == 0) {
                this.filled = true;
            }
            if (this.filled) {
                this.average = this.sum / this.windowSize;
            } else {
                this.average = this.sum / this.index;
            }
        }

        public final void clear() {
            this.average = 0;
            this.sum = 0;
            this.index = 0;
            this.filled = false;
            Arrays.fill(this.samples, 0);
        }
    }

    public final synchronized void addTcpSeq(int seq) {
        // Sequence id 0 is ignored. With more than three ids pending the oldest is dropped first,
        // so at most four stay tracked.
        if (seq != 0) {
            if (this.tcpSeqs.size() > 3) {
                this.tcpSeqs.remove(0);
                this.tcpTimes.remove(0);
            }
            this.tcpSeqs.add(Integer.valueOf(seq));
            // Times are stored as the truncated int of elapsedRealtime. Int subtraction in
            // ackTcpSeq still yields the right gap after a wrap.
            this.tcpTimes.add(Integer.valueOf((int) SystemClock.elapsedRealtime()));
        }
    }

    public final synchronized void ackTcpSeq(int seq) {
        if (seq != 0) {
            int elapsedRealtime = (int) SystemClock.elapsedRealtime();
            int index = this.tcpSeqs.indexOf(Integer.valueOf(seq));
            if (index >= 0) {
                this.tcpSeqs.remove(index);
                Integer sentTime = this.tcpTimes.remove(index);
                // Gaps of zero or less are skipped and never reach the average.
                if (elapsedRealtime - sentTime.intValue() > 0) {
                    this.tcpDelays.addSample(elapsedRealtime - sentTime.intValue());
                    Logger.debug("lorlator-net-linkd", "TCP ping ts=" + (elapsedRealtime - sentTime.intValue()) + " avgTs=" + this.tcpDelays.getAverage());
                }
            }
        }
    }

    public final synchronized void addUdpSeq(int seq) {
        if (seq != 0) {
            if (this.udpSeqs.size() > 3) {
                this.udpSeqs.remove(0);
                this.udpTimes.remove(0);
            }
            this.udpSeqs.add(Integer.valueOf(seq));
            this.udpTimes.add(Integer.valueOf((int) SystemClock.elapsedRealtime()));
        }
    }

    public final synchronized void ackUdpSeq(int seq) {
        if (seq != 0) {
            int elapsedRealtime = (int) SystemClock.elapsedRealtime();
            int index = this.udpSeqs.indexOf(Integer.valueOf(seq));
            if (index >= 0) {
                this.udpSeqs.remove(index);
                Integer sentTime = this.udpTimes.remove(index);
                if (elapsedRealtime - sentTime.intValue() > 0) {
                    this.udpDelays.addSample(elapsedRealtime - sentTime.intValue());
                    Logger.debug("lorlator-net-linkd", "UDP ping ts=" + (elapsedRealtime - sentTime.intValue()) + " avgTs=" + this.udpDelays.getAverage());
                }
            }
        }
    }

    /**
     * Clears only the UDP state; TCP ids and the TCP average are kept.
     */
    public final synchronized void reset() {
        this.udpDelays.clear();
        this.udpSeqs.clear();
        this.udpTimes.clear();
    }

    public final int getUdpAverageDelay() {
        // Every sample is positive, so an average of 0 means no UDP sample since the last reset;
        // the TCP average is returned instead.
        if (this.udpDelays.getAverage() != 0) {
            return this.udpDelays.getAverage();
        }
        return this.tcpDelays.getAverage();
    }

    public final int getTcpAverageDelay() {
        return this.tcpDelays.getAverage();
    }
}
