/*
 * Plain holder for a receive flag byte and a send flag byte.
 */
package sg.bigo.sdk.network.packet;

public final class RouteFlags {
    public byte recvFlag;
    public byte sendFlag;
}
