package sg.bigo.sdk.network.stat;

/**
 * One UDP ping with its send times and outcome, where rtt -1 means no answer yet. Records are
 * ordered by seq, which the binary search in UdpPingStat depends on.
 */
public final class UdpPingRecord implements Comparable<UdpPingRecord> {

    public int seq;
    public int rtt = -1;
    public long sendTime;
    public long sendElapsed;
    public boolean reuseSession;
    public boolean failed;

    @Override
    public final int compareTo(UdpPingRecord another) {
        UdpPingRecord anotherRecord = another;
        return this.seq - anotherRecord.seq;
    }

    public UdpPingRecord(int seq) {
        this.seq = seq;
    }

}
