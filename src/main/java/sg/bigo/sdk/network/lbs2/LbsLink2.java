package sg.bigo.sdk.network.lbs2;

/**
 * Told by LbsLinkManager2 how each LBS connect attempt ended: connected, or failed and whether a
 * reconnect is wanted.
 */
public interface LbsLink2 {
    /**
     * connecting matters only when connected is false; true then asks for a reconnect.
     */
    void onLbsLinkConnect(boolean connected, boolean connecting);
}
