/*
 * Outbound host lookup packet. marshall writes the fields in a fixed wire order, and size must
 * agree with it. The packet is only ever sent, so unmarshall is unsupported. toString renders it
 * for debug logs.
 */
package com.eldatia.share.proto.setting;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class IHostRequest implements Packet {
    public static int URI = 921885;
    public int appId;
    public int seqId;
    public int uid;
    public int clientIp;
    public ArrayList<String> domains = new ArrayList<String>();
    /**
     * Defaults to 1 and is written as a 2-byte short.
     */
    public short version = 1;
    public int appVersion;
    public String country;

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        // 22 fixed bytes: five 4-byte ints (appId, seqId, uid, clientIp, appVersion) plus the
        // 2-byte version. The domain list and country are sized by ProtoSerializer.
        return ProtoSerializer.calcMarshallSize(domains) + 22 + ProtoSerializer.calcMarshallSize(country);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The order is appId, seqId, uid, clientIp, domains, version, appVersion, country;
        // changing it changes the wire format.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(clientIp);
        ProtoSerializer.marshall(out, domains, String.class);
        out.putShort(version);
        out.putInt(appVersion);
        ProtoSerializer.marshall(out, country);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Masking prints the int as unsigned: a uid of -1 shows as 4294967295.
        long u32Uid = 0xFFFFFFFFL & uid;
        String string = (String.valueOf("uid:(") + u32Uid) + ") ";
        String string0 = (String.valueOf(string) + "domains:(") + domains + ") ";
        long u32SeqId = 0xFFFFFFFFL & seqId;
        String string1 = (String.valueOf(string0) + "seqId:(") + u32SeqId + ") ";
        // The low byte is printed first, so a clientIp of 0x0100007F reads 127.0.0.1.
        String string2 = (String.valueOf(string1) + "clientIP(") +
                (clientIp & 0xFF) + "." + (clientIp >>> 8 & 0xFF) + "." + (clientIp >>> 16 & 0xFF) + "." + (clientIp >>> 24 & 0xFF)
                + ") ";
        String string3 = (String.valueOf(string2) + "country:(") + country + ")";
        return string3;
    }
}
