/*
 * Defines the merged protocol-stat packet and its nested records in the ProtoSerializer format.
 * marshall writes the header fields, four strings and three lists in a fixed order, and unmarshall
 * reads them back in the same order. size must equal the bytes marshall writes. NetTypeStat holds
 * per-uri ResponseStat entries for one network type and client ip, while ProtoMapStat and TimeStat
 * are the deprecated equivalents carried in protoMaps. ProtoStatManager.sendMergedReport fills
 * netTypeStats and resCodeStats and leaves protoMaps empty.
 */
package sg.bigo.sdk.network.stat2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class ProtoStatReport implements Marshallable {

    public int appId;
    public int uid;

    public byte platform;
    public int clientVer;

    public String country;
    public String networkOperator;

    public String model;
    public String osVersion;

    /**
     * Left empty by ProtoStatManager but still marshalled, as an empty list.
     */
    public ArrayList<ProtoMapStat> protoMaps = new ArrayList();
    public ArrayList<NetTypeStat> netTypeStats = new ArrayList();
    /**
     * Holds UriCountStat entries; in a merged report it gathers the lists from all collectors into
     * one.
     */
    public ArrayList<UriCountStat> resCodeStats = new ArrayList();

    public ProtoStatReport() {
    }

    @Override
    public final int size() {
        // The constant 13 covers the fixed fields: appId 4 + uid 4 + platform 1 + clientVer 4
        // bytes. Strings and lists add their serializer-computed sizes.
        return 13 + ProtoSerializer.calcMarshallSize(country) + ProtoSerializer.calcMarshallSize(networkOperator)
                + ProtoSerializer.calcMarshallSize(model) + ProtoSerializer.calcMarshallSize(osVersion)
                + ProtoSerializer.calcMarshallSize(protoMaps) + ProtoSerializer.calcMarshallSize(netTypeStats)
                + ProtoSerializer.calcMarshallSize(resCodeStats);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The write order here must match unmarshall and size; reordering any write breaks readers
        // of this packet.
        out.putInt(appId);
        out.putInt(uid);
        out.put(platform);
        out.putInt(clientVer);
        ProtoSerializer.marshall(out, country);
        ProtoSerializer.marshall(out, networkOperator);
        ProtoSerializer.marshall(out, model);
        ProtoSerializer.marshall(out, osVersion);
        ProtoSerializer.marshall(out, protoMaps, ProtoStatReport.ProtoMapStat.class);
        ProtoSerializer.marshall(out, netTypeStats, ProtoStatReport.NetTypeStat.class);
        ProtoSerializer.marshall(out, resCodeStats, UriCountStat.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer that runs short while these fields are read surfaces as InvalidProtocolData
        // rather than BufferUnderflowException.
        try {
            appId = in.getInt();
            uid = in.getInt();
            platform = in.get();
            clientVer = in.getInt();
            country = ProtoSerializer.unMarshallString(in);
            networkOperator = ProtoSerializer.unMarshallString(in);
            model = ProtoSerializer.unMarshallString(in);
            osVersion = ProtoSerializer.unMarshallString(in);
            ProtoSerializer.unmarshallCollection(in, protoMaps, ProtoStatReport.ProtoMapStat.class);
            ProtoSerializer.unmarshallCollection(in, netTypeStats, ProtoStatReport.NetTypeStat.class);
            // the rescode list is optional at the end of the packet
            if (in.hasRemaining()) {
                ProtoSerializer.unmarshallCollection(in, resCodeStats, UriCountStat.class);
            }
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public String toString() {
        // Prints protoMaps only as a count, then each NetTypeStat's per-uri stats named through
        // ResCodeNames, then the response-code lists. Client ips are converted with
        // SystemPropUtil.intToIp.
        StringBuilder sb = new StringBuilder();
        sb.append("------ PProtoStatReport ------");
        sb.append("\nappId:").append(this.appId);
        sb.append("\nuid:").append(this.uid);
        sb.append("\nplatform:").append(this.platform);
        sb.append("\nclientVer:").append(this.clientVer);

        sb.append("\ncountry:").append(this.country);
        sb.append("\nnetworkOperator:").append(this.networkOperator);
        sb.append("\nmodel:").append(this.model);
        sb.append("\nosVersion:").append(this.osVersion);
        sb.append("\ndeprecated_protomap:").append(this.protoMaps.size());
        for (NetTypeStat nts : this.netTypeStats) {
            sb.append("\n-- proto map --");
            sb.append("\nnetType:").append(nts.netType);
            sb.append("\nclientIp:").append(SystemPropUtil.intToIp(nts.clientIp));
            for (Map.Entry<Integer, ProtoStatReport.ResponseStat> e : nts.statsByUri.entrySet()) {
                sb.append("\n  ").append(ResCodeNames.nameOf(e.getKey()));
                sb.append(" -> ").append(e.getValue());
            }
        }
        sb.append("\n-- Rescodes --");
        for (UriCountStat ucs : resCodeStats) {
            sb.append("\n").append(ucs.toString());
        }

        return sb.toString();
    }

    /**
     * Per-uri request count with four response-count buckets and four timing values. Counts are
     * single signed bytes, so each holds -128..127; timing values are shorts.
     */
    public static class ResponseStat implements Marshallable {

        public byte reqCnt;
        public byte resCnt1;
        public byte resCnt2;
        public byte resCnt3;
        public byte resCnt4;

        public short timeDist1;
        public short timeDist2;
        public short timeDist3;
        public short timeDist4;

        /**
         * 13 is five count bytes plus four shorts (5 + 4 × 2).
         */
        public int size() {
            return 13;
        }

        public ByteBuffer marshall(ByteBuffer out) {
            out.put(reqCnt);
            out.put(resCnt1);
            out.put(resCnt2);
            out.put(resCnt3);
            out.put(resCnt4);
            out.putShort(timeDist1);
            out.putShort(timeDist2);
            out.putShort(timeDist3);
            out.putShort(timeDist4);
            return out;
        }

        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            reqCnt = in.get();
            resCnt1 = in.get();
            resCnt2 = in.get();
            resCnt3 = in.get();
            resCnt4 = in.get();
            timeDist1 = in.getShort();
            timeDist2 = in.getShort();
            timeDist3 = in.getShort();
            timeDist4 = in.getShort();
        }

        public String toString() {
            StringBuilder ret = new StringBuilder();
            ret.append("reqCnt:").append(reqCnt);
            ret.append(",").append("resCntDist:(").append(resCnt1).append("|");
            ret.append(resCnt2).append("|").append(resCnt3).append("|");
            ret.append(resCnt4).append("),");
            ret.append("timeDist:(").append(timeDist1).append("|").append(timeDist2).append("|");
            ret.append(timeDist3).append("|").append(timeDist4).append(")");
            return ret.toString();
        }
    }

    /**
     * Older per-uri record; its size of 6 is three shorts.
     */
    @Deprecated
    public static class TimeStat implements Marshallable {
        public short reqCnt;
        public short resCnt;
        public short avgTime;

        public int size() {
            return 6;
        }

        public ByteBuffer marshall(ByteBuffer out) {
            out.putShort(reqCnt);
            out.putShort(resCnt);
            out.putShort(avgTime);
            return out;
        }

        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            reqCnt = in.getShort();
            resCnt = in.getShort();
            avgTime = in.getShort();
        }

        public String toString() {
            StringBuilder ret = new StringBuilder();
            ret.append("reqCnt:").append(reqCnt).append(",resCnt:").append(resCnt);
            ret.append(",avgTm:").append(avgTime);
            return ret.toString();
        }
    }

    /**
     * Deprecated form of NetTypeStat, keyed by uri with TimeStat values; the 5 in size is netType
     * 1 + clientIp 4 bytes.
     */
    @Deprecated
    public static class ProtoMapStat implements Marshallable {

        public byte netType;

        public int clientIp;

        public HashMap<Integer, TimeStat> statsByUri = new HashMap();

        public int size() {
            return 5 + ProtoSerializer.calcMarshallSize(statsByUri);
        }

        public ByteBuffer marshall(ByteBuffer out) {
            out.put(netType);
            out.putInt(clientIp);
            ProtoSerializer.marshall(out, statsByUri, ProtoStatReport.TimeStat.class);
            return out;
        }

        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            netType = in.get();
            clientIp = in.getInt();
            ProtoSerializer.readMap(in, statsByUri, Integer.class, ProtoStatReport.TimeStat.class);
        }
    }

    /**
     * Groups per-uri ResponseStat entries under one network type and client ip. The 5 in size is
     * netType 1 + clientIp 4 bytes, with the map adding its serializer size; marshall and
     * unmarshall keep the same field order.
     */
    public static class NetTypeStat implements Marshallable {

        public byte netType;

        public int clientIp;

        public HashMap<Integer, ProtoStatReport.ResponseStat> statsByUri = new HashMap();

        @Override
        public int size() {
            return 5 + ProtoSerializer.calcMarshallSize(statsByUri);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.put(netType);
            out.putInt(clientIp);
            ProtoSerializer.marshall(out, statsByUri, ProtoStatReport.ResponseStat.class);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            netType = in.get();
            clientIp = in.getInt();
            ProtoSerializer.readMap(in, statsByUri, Integer.class, ProtoStatReport.ResponseStat.class);

        }
    }
}
