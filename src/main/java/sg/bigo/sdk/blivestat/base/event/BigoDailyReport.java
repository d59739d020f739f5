/*
 * Daily-report event under DAILY_REPORT_URI, whose wire form is the StaticsInfo part from the
 * superclass followed by countryCode as one trailing string. size, marshall and unmarshall all
 * handle the superclass first and the country last, so they must stay in step.
 */
package sg.bigo.sdk.blivestat.base.event;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.info.StaticsInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class BigoDailyReport extends StaticsInfo implements Serializable {
    private static final long serialVersionUID = -7094487273351842312L;

    @Override
    public int uri() {
        return EventCodes.DAILY_REPORT_URI;
    }

    @Override
    public int size() {
        return super.size() + ProtoSerializer.calcMarshallSize(this.countryCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoSerializer.marshall(out, this.countryCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        try {
            this.countryCode = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(" BigoDailyReport { : country=");
        sb.append(this.countryCode);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }
}
