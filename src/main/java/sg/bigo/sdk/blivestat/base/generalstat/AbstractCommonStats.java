/*
 * Base type for the common-stats payloads: it holds the device, app and session fields the shown
 * subclasses share, plus the list of BigoCommonEvent records, and leaves the wire format to each
 * subclass. getInstance picks the concrete variant from a numeric stat type.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.sdk.blivestat.info.StaticsInfoMarker;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public abstract class AbstractCommonStats implements Serializable, StaticsInfoMarker {
    public String appkey;
    public String channel;
    public String client_version;
    public String country;
    public byte debug;
    public String deviceId;
    public int dpi;
    /**
     * May be null until a subclass's unmarshall creates it; a non-null list is reused when
     * decoding.
     */
    public List<BigoCommonEvent> events;
    public String guid;
    public String hdid;
    public String imei;
    public String imsi;
    public String isp;
    public String locale;
    public String mac;
    public String model;
    public String os;
    public String os_version;
    public String resolution;
    public String sdk_version;
    public String session_id;
    public String tz;
    public int uid;
    public String vendor;

    @Override
    public abstract ByteBuffer marshall(ByteBuffer byteBuffer);

    @Override
    public abstract int size();

    @Override
    public abstract String toString();

    public abstract int uri();

    @Override
    public abstract void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData;

    /**
     * 18, 50 and 64 give HelloCommonStats, 48 gives LikeCommonStats, 62 gives IndigoCommonStats,
     * and every other value, including 0 and negatives, falls through to BigoCommonStats, so the
     * result is never null.
     */
    public static AbstractCommonStats getInstance(int statType) {
        switch (statType) {
            case 18:
            case 50:
            case 64:
                return new HelloCommonStats();
            case 48:
                return new LikeCommonStats();
            case 62:
                return new IndigoCommonStats();
            default:
                return new BigoCommonStats();
        }
    }
}
