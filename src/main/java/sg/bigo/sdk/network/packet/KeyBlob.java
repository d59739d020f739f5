/*
 * Plain holder that pairs a key flag byte with its key bytes.
 */
package sg.bigo.sdk.network.packet;

public final class KeyBlob {
    public byte keyFlag;
    public byte[] keyData;
}
