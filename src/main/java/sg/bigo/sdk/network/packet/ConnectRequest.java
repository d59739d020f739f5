package sg.bigo.sdk.network.packet;

/**
 * SOCKS5 CONNECT request: version, command, reserved, address type, then an IPv4 address
 * (type 1) or a length-prefixed domain (type 3), then the port.
 */
public final class ConnectRequest {
    public byte version;
    public byte command;
    public byte reserved;
    public byte addressType;
    /**
     * Used with addressType 1; domain is used with type 3.
     */
    public int address;
    public String domain;
    /**
     * Stored byte-swapped as ByteOrderConfig describes.
     */
    public short port;
}
