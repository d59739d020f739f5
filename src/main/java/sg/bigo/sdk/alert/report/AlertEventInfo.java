/*
 * Wire form of one alert event inside a PcsAlertReportReq. marshall writes eventType, errorType
 * and uri as ints, then eventDesc, payload and extras through ProtoSerializer. unmarshall reads
 * them back in the same order, so marshall, unmarshall and size must change together. Strings
 * default to empty and extras to an empty map, so a new instance marshalls without nulls.
 */
package sg.bigo.sdk.alert.report;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class AlertEventInfo implements Marshallable {
    public int errorType = 0;
    public String eventDesc = "";
    public int eventType = 0;
    public Map<String, String> extras = new HashMap<>();
    public String payload = "";
    public int uri = 0;

    @Override
    public int size() {
        // The 12 covers the three 4-byte ints; ProtoSerializer supplies the sizes of the two
        // strings and the map.
        return ((12 + ProtoSerializer.calcMarshallSize(this.eventDesc)) + ProtoSerializer.calcMarshallSize(this.payload)) + ProtoSerializer.calcMarshallSize(this.extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.eventType);
        byteBuffer.putInt(this.errorType);
        byteBuffer.putInt(this.uri);
        ProtoSerializer.marshall(byteBuffer, this.eventDesc);
        ProtoSerializer.marshall(byteBuffer, this.payload);
        ProtoSerializer.marshall(byteBuffer, this.extras, String.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.eventType = byteBuffer.getInt();
            this.errorType = byteBuffer.getInt();
            this.uri = byteBuffer.getInt();
            this.eventDesc = ProtoSerializer.unMarshallString(byteBuffer);
            this.payload = ProtoSerializer.unMarshallString(byteBuffer);
            ProtoSerializer.readMap(byteBuffer, this.extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EventInfo : mEventType = " + this.eventType + ", mEventError = " + this.errorType + ", mUri = " + this.uri + ", mPayload = " + this.payload + ", mEventDesc = " + this.eventDesc;
    }
}
