/*
 * Plain holder for session header fields: four flag bytes, an id, a host string and a count.
 */
package sg.bigo.sdk.network.packet;

public final class SessionHeader {
    public byte flagW;
    public byte flagX;
    public byte flagY;
    public byte flagZ;
    public int sessionId;
    public String host;
    public short count;
}
