package sg.bigo.svcapi.link;

/**
 * Told of the linkd connection state (2 is connected) and of a new login cookie.
 */
public interface ConnStatListener {
    /**
     * Called with 2 once the linkd connection is up.
     */
    void onLinkdConnStat(int state);

    void onLinkdConnCookieChanged(int type, byte[] cookie);
}
