/*
 * Holds one linkd connection record and writes it as a fixed sequence of fields for the stats
 * report. marshall and unmarshall must keep the same order and widths. size returns the buffer
 * length PendingStatsSender allocates: a fixed byte count plus the two strings. markCloseReason
 * revises the close reason once the next connection attempt's outcome is known.
 */
package sg.bigo.sdk.network.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LinkdConnStat implements Marshallable {
    /**
     * lastActiveTime / 100 capped at 255, as ConnStatManager fills it.
     */
    public byte avgRtt;
    public int appid;
    public int closeCode;
    public String closeInfo;
    /**
     * 0 means unexplained; set by ConnStatManager.reportDetail and possibly revised by
     * markCloseReason.
     */
    public byte closeReason;
    public short connId;
    public String countryCode;
    /**
     * Four address bytes packed into an int, 0 when the address is not 4 bytes long; toString
     * prints it through intToIp.
     */
    public int linkdIp;
    public boolean lightIdle;
    public byte netType;
    public byte exchangeKeyType;
    public short timePushPing;
    /**
     * Failure timestamp carried over from onRetry, 0 if none.
     */
    public int tsFgLoginFail;
    public byte useProxy;
    public int packageCountIn;
    public int packageCountOut;
    public short sim_mnc;
    public byte sys_sdk;
    public int trafficIn;
    public int trafficOut;
    /**
     * Starts at 0, and ConnStatManager does not set it.
     */
    public byte sys = (byte) 0;
    public int uid;
    /**
     * Durations here are whole seconds, rounded up and capped at 32 767 by toShortDuration.
     */
    public short time_inactive;
    public short time_background;
    public short time_screen_off;
    public short time_doze;
    public short time_foreground;
    public short time_total;
    /**
     * Seconds from the previous disconnect to this connect; toString labels it interval.
     */
    public short timeout;
    public short ver;

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // This order is the wire format; the caller sets the byte order, little-endian in
        // PendingStatsSender.
        out.putInt(this.uid);
        out.put(this.sys);
        out.put(this.sys_sdk);
        out.putShort(this.ver);
        ProtoSerializer.marshall(out, this.countryCode);
        out.putShort(this.sim_mnc);
        out.putShort(this.connId);
        out.put(this.netType);
        out.put(this.useProxy);
        out.put(this.avgRtt);
        out.put(this.closeReason);
        out.putInt(this.trafficOut);
        out.putInt(this.packageCountOut);
        out.putInt(this.trafficIn);
        out.putInt(this.packageCountIn);
        out.putShort(this.time_total);
        out.putShort(this.time_foreground);
        out.putShort(this.time_background);
        out.putShort(this.time_screen_off);
        out.putShort(this.time_doze);
        out.putShort(this.timeout);
        out.putInt(this.appid);
        out.putInt(this.closeCode);
        ProtoSerializer.marshall(out, this.closeInfo);
        out.putShort(this.time_inactive);
        out.put(this.lightIdle ? (byte) 1 : (byte) 0);
        out.putInt(this.linkdIp);
        out.put(this.exchangeKeyType);
        out.putShort(this.timePushPing);
        out.putInt(this.tsFgLoginFail);
        return out;
    }

    @Override
    public final int size() {
        // Fixed fields through timeout take 44 bytes and the rest 22, 66 in all; each string adds
        // its own encoded size.
        return (ProtoSerializer.calcMarshallSize(this.countryCode) + 44 + 22) +
                ProtoSerializer.calcMarshallSize(this.closeInfo);
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        boolean idle = true;
        this.uid = in.getInt();
        this.sys = in.get();
        this.sys_sdk = in.get();
        this.ver = in.getShort();
        this.countryCode = ProtoSerializer.unMarshallString(in);
        this.sim_mnc = in.getShort();
        this.connId = in.getShort();
        this.netType = in.get();
        this.useProxy = in.get();
        this.avgRtt = in.get();
        this.closeReason = in.get();
        this.trafficOut = in.getInt();
        this.packageCountOut = in.getInt();
        this.trafficIn = in.getInt();
        this.packageCountIn = in.getInt();
        this.time_total = in.getShort();
        this.time_foreground = in.getShort();
        this.time_background = in.getShort();
        this.time_screen_off = in.getShort();
        this.time_doze = in.getShort();
        this.timeout = in.getShort();
        this.appid = in.getInt();
        this.closeCode = in.getInt();
        this.closeInfo = ProtoSerializer.unMarshallString(in);
        this.time_inactive = in.getShort();
        // Any byte other than 1 reads as false, matching marshall writing 1 or 0.
        if (in.get() != (byte) 1) {
            idle = false;
        }
        this.lightIdle = idle;
        this.linkdIp = in.getInt();
        this.exchangeKeyType = in.get();
        this.timePushPing = in.getShort();
        this.tsFgLoginFail = in.getInt();
    }

    @Override
    public final String toString() {
        return "LinkdConnStat{uid=" + this.uid + ", sys=" + this.sys + ", sysSdk=" +
                this.sys_sdk + ", ver=" + this.ver + ", countryCode=" +
                this.countryCode + ", simMNC=" + this.sim_mnc + ", connId=" +
                this.connId + ", netType=" + this.netType + ", useProtxy=" +
                this.useProxy + ", avgRtt=" + this.avgRtt + ", closeReason=" +
                this.closeReason + ", trafficOut=" + this.trafficOut +
                ", packageCountOut=" + this.packageCountOut + ", trafficIn=" +
                this.trafficIn + ", packageCountIn=" + this.packageCountIn +
                ", timeTotal=" + this.time_total + ", timeForeground=" +
                this.time_foreground + ", timeBackground=" + this.time_background +
                ", timeScreenOff=" + this.time_screen_off + ", timeDoze=" +
                this.time_doze + ", interval=" + this.timeout + ", appid=" +
                this.appid + ", closeCode=" + this.closeCode + ", closeInfo=" +
                this.closeInfo + ", timeInactive=" + this.time_inactive +
                ", lightIdle=" + this.lightIdle + ", linkdIp=" +
                SystemPropUtil.intToIp(this.linkdIp) + ", exchangeKeyType=" +
                this.exchangeKeyType + ", timePushPing=" + this.timePushPing +
                ", tsFgLoginFail=" + this.tsFgLoginFail + '}';
    }

    /**
     * Only a record closed at most 300 s before the next attempt, with reason 0, 11 or 12, is
     * revised. A failed attempt gives 10, and a success on a changed network gives 9. E.g. reason
     * 12 followed 40 s later by a connect on a new type becomes 9; reason 3 is left unchanged.
     */
    public final void markCloseReason(boolean connectedSuc, long durationMs, boolean netChanged) {
        if (durationMs <= 300000 && (this.closeReason == (byte) 0 || this.closeReason == (byte) 12 || this.closeReason == (byte) 11)) {
            if (!connectedSuc) {
                this.closeReason = (byte) 10;
            } else if (netChanged) {
                this.closeReason = (byte) 9;
            }
        }
    }
}
