/*
 * Extends the StaticsInfo layout with an int mcc, an sdkversion byte and a rom string. Only
 * writing is supported.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoSerializer;

public class HeadBaseStaticsInfo extends StaticsInfo {

    public int mcc;
    public byte sdkversion;

    public String rom;

    @Override
    public int size() {
        // The 5 is the 4-byte int mcc plus the 1-byte sdkversion.
        return super.size() + 5 + ProtoSerializer.calcMarshallSize(rom);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(mcc);
        out.put(sdkversion);
        ProtoSerializer.marshall(out, rom);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("HeadBaseStaticsInfo do not support unmarshall.");
    }

    @Override
    public String toString() {
        return "HeadBaseStaticsInfo{" +
                "mcc=" + mcc +
                ", sdkversion=" + sdkversion +
                ", rom=" + rom +
                "}" + super.toString();
    }
}
