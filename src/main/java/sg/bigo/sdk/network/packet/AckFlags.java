/*
 * Holds an acknowledgement flag byte and an ack type byte as plain public fields.
 */
package sg.bigo.sdk.network.packet;

public final class AckFlags {
    public byte ackFlag;
    public byte ackType;
}
