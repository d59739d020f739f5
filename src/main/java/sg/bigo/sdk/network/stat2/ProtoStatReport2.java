/*
 * Defines the per-collector protocol-stat packet: the same header as ProtoStatReport, followed by
 * one network type, one client ip and a flat list of UriStat records. Each UriStat carries its
 * uri, a request count, four response-count buckets, four timing values and a string map. The
 * class also implements Packet, with a fixed uri and no sequence number.
 * ProtoStatManager.sendReportPerCollector builds one of these for each pending collector.
 */
package sg.bigo.sdk.network.stat2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Protocol stat report containing single NetType/ClientIp
 */
public final class ProtoStatReport2 implements Packet, Marshallable {

    public int appId;
    public int uid;

    public byte platform;
    public int clientVer;

    public String country;
    public String networkOperator;

    public String model;
    public String osVersion;

    public byte netType;
    public int clientIp;

    public List<UriStat> uriStats = new ArrayList();

    @Override
    public final int uri() {
        // 0x6AC8 equals 26824, the uri ProtoStatManager.sendMergedReport passes when reporting a
        // ProtoStatReport.
        return 0x6AC8;
    }

    /**
     * No sequence number is carried: seq always returns 0 and setSeq discards its argument.
     */
    @Override
    public final int seq() {
        return 0;
    }

    @Override
    public final void setSeq(final int seq) {

    }

    /**
     * 18 is appId 4 + uid 4 + platform 1 + clientVer 4 + netType 1 + clientIp 4 bytes; the strings
     * and the uri list add their serializer sizes.
     */
    public final int size() {
        return 18 + ProtoSerializer.calcMarshallSize(country) + ProtoSerializer.calcMarshallSize(networkOperator)
                + ProtoSerializer.calcMarshallSize(model) + ProtoSerializer.calcMarshallSize(osVersion)
                + ProtoSerializer.calcMarshallSize(uriStats);
    }

    /**
     * Lists each UriStat under its name from ResCodeNames, so an unnamed uri shows in the
     * (high|low)(value) fallback form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("------ PProtoStatReport2 ------");
        sb.append("\nappId:").append(this.appId);
        sb.append("\nuid:").append(this.uid);
        sb.append("\nplatform:").append(this.platform);
        sb.append("\nclientVer:").append(this.clientVer);

        sb.append("\ncountry:").append(this.country);
        sb.append("\nnetworkOperator:").append(this.networkOperator);
        sb.append("\nmodel:").append(this.model);
        sb.append("\nosVersion:").append(this.osVersion);
        sb.append("\nnetType:").append(this.netType);
        sb.append("\nclientIp:").append(SystemPropUtil.intToIp(this.clientIp));

        for (UriStat e : this.uriStats) {
            sb.append("\n  ").append(ResCodeNames.nameOf(e.uri));
            sb.append(" -> ").append(e.toString());
        }
        return sb.toString();
    }

    /**
     * The write order must match unmarshall: the header, four strings, netType and clientIp, then
     * uriStats. Unlike ProtoStatReport, netType and clientIp sit in the header after the strings.
     */
    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.put(platform);
        out.putInt(clientVer);
        ProtoSerializer.marshall(out, country);
        ProtoSerializer.marshall(out, networkOperator);
        ProtoSerializer.marshall(out, model);
        ProtoSerializer.marshall(out, osVersion);
        out.put(netType);
        out.putInt(clientIp);
        ProtoSerializer.marshall(out, uriStats, UriStat.class);
        return out;
    }

    /**
     * A buffer too short for the header or strings surfaces as InvalidProtocolData instead of
     * BufferUnderflowException.
     */
    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            platform = in.get();
            clientVer = in.getInt();
            country = ProtoSerializer.unMarshallString(in);
            networkOperator = ProtoSerializer.unMarshallString(in);
            model = ProtoSerializer.unMarshallString(in);
            osVersion = ProtoSerializer.unMarshallString(in);
            netType = in.get();
            clientIp = in.getInt();
            ProtoSerializer.unmarshallCollection(in, uriStats, UriStat.class);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    /**
     * Like ProtoStatReport.ResponseStat, but with its uri inline and a string map of extras; the
     * counts are signed bytes (-128..127).
     */
    public static class UriStat implements Marshallable {

        public int uri;

        public byte reqCnt;
        public byte resCnt1;
        public byte resCnt2;
        public byte resCnt3;
        public byte resCnt4;

        public short timeDist1;
        public short timeDist2;
        public short timeDist3;
        public short timeDist4;

        public Map<String, String> extras = new HashMap();

        @Override
        public int size() {
            // 17 is uri 4 + five count bytes + four shorts of 8 bytes in total; extras add their
            // serializer size.
            return 17 + ProtoSerializer.calcMarshallSize(extras);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(uri);
            out.put(reqCnt);
            out.put(resCnt1);
            out.put(resCnt2);
            out.put(resCnt3);
            out.put(resCnt4);
            out.putShort(timeDist1);
            out.putShort(timeDist2);
            out.putShort(timeDist3);
            out.putShort(timeDist4);
            ProtoSerializer.marshall(out, extras, String.class);
            return out;
        }

        /**
         * Reads the fields in exactly the marshall order; unlike the outer packet, it does not
         * catch BufferUnderflowException itself.
         */
        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            uri = in.getInt();
            reqCnt = in.get();
            resCnt1 = in.get();
            resCnt2 = in.get();
            resCnt3 = in.get();
            resCnt4 = in.get();
            timeDist1 = in.getShort();
            timeDist2 = in.getShort();
            timeDist3 = in.getShort();
            timeDist4 = in.getShort();
            ProtoSerializer.readMap(in, extras, String.class, String.class);
        }

        /**
         * The extras map is appended last using Map.toString.
         */
        public String toString() {
            StringBuilder ret = new StringBuilder();
            ret.append("uri:").append(uri);
            ret.append("reqCnt:").append(reqCnt);
            ret.append(",").append("resCntDist:(").append(resCnt1).append("|");
            ret.append(resCnt2).append("|").append(resCnt3).append("|");
            ret.append(resCnt4).append("),");
            ret.append("timeDist:(").append(timeDist1).append("|").append(timeDist2).append("|");
            ret.append(timeDist3).append("|").append(timeDist4).append(")");
            ret.append(extras);
            return ret.toString();
        }
    }
}
