package sg.bigo.sdk.network.packet;

import java.nio.ByteOrder;

/**
 * Byte order of the structs the client writes itself (SOCKS5 handshake). Multi-byte fields are
 * packed so that this order puts them on the wire in network order.
 */
public final class ByteOrderConfig {
    /**
     * Low byte goes first, so a field stored byte-swapped reaches the wire in network order. E.g.
     * port 80 stored as 0x5000 is sent as 00 50.
     */
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    private ByteOrderConfig() {
    }
}
