package sg.bigo.svcapi.link;

/**
 * Told when the link's health changes (1 up, 0 down).
 */
public interface LinkStateListener {
    /**
     * Called with 1 when the link comes up and 0 when it goes down.
     */
    void dispatchState(int state);
}
