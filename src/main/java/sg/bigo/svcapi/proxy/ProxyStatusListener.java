package sg.bigo.svcapi.proxy;

/**
 * Keep-alive alarms of the linkd connection: the heartbeat pair (one-shot alarms, API 19+) and
 * the older repeating alarm, each started and stopped.
 */
public interface ProxyStatusListener {
    void startHeartbeat();
    void stopHeartbeat();
    void startAlarm();
    void stopAlarm();
}
