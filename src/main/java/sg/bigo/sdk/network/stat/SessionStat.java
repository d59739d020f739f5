/*
 * Models one network session for reporting: an ordered flow of StatItem steps, each an LBS lookup
 * or a linkd connection attempt, plus session timing, the network name and the positions of the
 * final LBS and linkd items in the flow. The maps, keys, lock and start times are working state
 * that SessionStatManager fills while the session runs; only the fields in marshall go on the
 * wire. marshall and unmarshall must keep the same field order, and size must match what marshall
 * writes.
 */
package sg.bigo.sdk.network.stat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class SessionStat implements Marshallable {
    /**
     * Type codes; the shown code also uses TYPE_NONE as the zero error code of a StatItem.
     */
    public static byte TYPE_AUTH = (byte) 8;
    public static byte TYPE_CLOSE = (byte) 10;
    public static byte TYPE_CONN = (byte) 7;
    public static byte TYPE_LBS = (byte) 2;
    public static byte TYPE_LINKD = (byte) 1;
    public static byte TYPE_LOGIN = (byte) 3;
    public static byte TYPE_NONE = (byte) 0;
    public static byte TYPE_OTHER = (byte) 12;
    public static byte TYPE_PING = (byte) 9;
    public static byte TYPE_PROTO = (byte) 6;
    public static byte TYPE_PUSH = (byte) 4;
    public static byte TYPE_RETRY = (byte) 11;
    public static byte TYPE_SYNC = (byte) 5;
    public static byte TYPE_READ_ERROR = (byte) 13;
    public static byte TYPE_SEND_OVER_LIMIT = (byte) 14;
    public short autoIncId;
    /**
     * Rebuilt at session end from lbsItems followed by linkdItems.
     */
    public List<StatItem> flow = new ArrayList();
    public String lbsKey;
    /**
     * Stays -2 when the session has no LBS items; SessionStatManager sets -1 when items exist but
     * none is final, or else the final item's index in flow.
     */
    public short lbsFinalIdx = (short) -2;
    /**
     * Insertion-ordered and keyed by link keys such as SESSION-1#LBS-2, so flow keeps the order in
     * which attempts started.
     */
    public LinkedHashMap<String, StatItem> lbsItems = new LinkedHashMap();
    public String linkdKey;
    public short linkdFinalIdx = (short) -2;
    public LinkedHashMap<String, StatItem> linkdItems = new LinkedHashMap();
    public String netName;
    /**
     * Guards the puts into lbsItems and linkdItems.
     */
    public final Object lock = new Object();
    public String sessionId;
    public byte sessionType;
    public int startTimeSec = -1;
    /**
     * Elapsed-realtime milliseconds at start, from which timeTotal is later derived in 100 ms
     * units.
     */
    public long startTime = -1;
    public int timeLastOnline;
    public int timeTotal;
    public int ts;

    @Override
    public final int size() {
        // 19 fixed bytes: sessionType 1, autoIncId 2, ts 4, timeTotal 4, timeLastOnline 4 and the
        // two final indexes at 2 each; the strings and flow add their own encoded sizes.
        return (((ProtoSerializer.calcMarshallSize(this.netName) + 19) + ProtoSerializer.calcMarshallSize(this.sessionId)) + ProtoSerializer.calcMarshallSize(this.flow));
    }

    @Override
    public final String toString() {
        return "SessionStat{sessionId=" + this.sessionId + ",sessionType=" + this.sessionType + ",autoIncId=" + this.autoIncId + ",netName=" + this.netName + ",ts=" + this.ts + ",timeTotal=" + this.timeTotal + ",flow=" + this.flow + ",timeLastOnline=" + this.timeLastOnline + ",lbsFinalIdx=" + this.lbsFinalIdx + ",linkdFinalIdx=" + this.linkdFinalIdx + "}";
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        ProtoSerializer.marshall(out, this.sessionId);
        out.put(this.sessionType);
        out.putShort(this.autoIncId);
        ProtoSerializer.marshall(out, this.netName);
        out.putInt(this.ts);
        out.putInt(this.timeTotal);
        ProtoSerializer.marshall(out, this.flow, StatItem.class);
        out.putInt(this.timeLastOnline);
        out.putShort(this.lbsFinalIdx);
        out.putShort(this.linkdFinalIdx);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.sessionId = ProtoSerializer.unMarshallString(in);
            this.sessionType = in.get();
            this.autoIncId = in.getShort();
            this.netName = ProtoSerializer.unMarshallString(in);
            this.ts = in.getInt();
            this.timeTotal = in.getInt();
            ProtoSerializer.unmarshallCollection(in, this.flow, StatItem.class);
            this.timeLastOnline = in.getInt();
            this.lbsFinalIdx = in.getShort();
            this.linkdFinalIdx = in.getShort();
        } catch (BufferUnderflowException e) {
            // A truncated buffer surfaces as InvalidProtocolData, so callers handle one checked
            // error.
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * One attempt in the flow; its fields are set by SessionStatManager, with timeCost in 10 ms
     * units and errCode 0 until an error, cancel or session-end code is recorded.
     */
    public static class StatItem implements Marshallable {
        byte dnsCode = (byte) 0;
        byte exchangeKeyType;
        short errCode = SessionStat.TYPE_NONE;
        Map<String, String> extraMap = new HashMap();
        String host;
        int ip;
        short port;
        short proc;
        int proxyIp;
        byte step;
        long startTime;
        short timeCost;
        int ts;

        @Override
        public int size() {
            // 23 fixed bytes: step, dnsCode and exchangeKeyType 1 each; ip, proxyIp and ts 4 each;
            // port, errCode, proc and timeCost 2 each. host and extraMap add their encoded sizes.
            return (23 + ProtoSerializer.calcMarshallSize(this.host)) + ProtoSerializer.calcMarshallSize(this.extraMap);
        }

        @Override
        public String toString() {
            // The port is a signed short, so it is masked back to 0..65535 for display: a stored
            // -15536 prints as 50000.
            return "StatItem{step=" + this.step + ",host=" + this.host + ",dnsCode=" + this.dnsCode + ",ip=" + this.ip + ",port=" + (this.port & 65535) + ",proxyIp=" + this.proxyIp + ",exchangeKeyType=" + this.exchangeKeyType + ",errCode=" + this.errCode + ",proc=" + this.proc + ",ts=" + this.ts + ",timeCost=" + this.timeCost + ",extraMap=" + this.extraMap + "}";
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.put(this.step);
            ProtoSerializer.marshall(out, this.host);
            out.put(this.dnsCode);
            out.putInt(this.ip);
            out.putShort(this.port);
            out.putInt(this.proxyIp);
            out.put(this.exchangeKeyType);
            out.putShort(this.errCode);
            out.putShort(this.proc);
            out.putInt(this.ts);
            out.putShort(this.timeCost);
            ProtoSerializer.marshall(out, this.extraMap, String.class);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                this.step = in.get();
                this.host = ProtoSerializer.unMarshallString(in);
                this.dnsCode = in.get();
                this.ip = in.getInt();
                this.port = in.getShort();
                this.proxyIp = in.getInt();
                this.exchangeKeyType = in.get();
                this.errCode = in.getShort();
                this.proc = in.getShort();
                this.ts = in.getInt();
                this.timeCost = in.getShort();
                ProtoSerializer.readMap(in, this.extraMap, String.class, String.class);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }
}
