package sg.bigo.svcapi.stat.sender;

/**
 * Sender of the app's stat events; the app only creates one and keeps it (BLiveStatApi), so it
 * has no members beyond its constructor.
 */
public final class StatSender {
    public StatSender() {
    }
}
