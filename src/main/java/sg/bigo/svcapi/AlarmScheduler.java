package sg.bigo.svcapi;

/**
 * Reconnect scheduling of the linkd connection: scheduleAlarms after a disconnect (a short retry
 * in the foreground, alarms otherwise), cancelAlarms once connected.
 */
public interface AlarmScheduler {
    void cancelAlarms();

    /**
     * shortDelay true asks for the short foreground retry instead of alarms.
     */
    void scheduleAlarms(boolean shortDelay);
}
