/*
 * Plain data holder for an exchange header's fields; reserved starts as four zero bytes.
 */
package sg.bigo.sdk.network.packet;

public final class ExchangeHeader {
    public byte kind;
    public int seqNo;
    public byte type;
    public byte version;
    public String tag;
    public byte flags;
    public byte[] reserved = new byte[4];
}
