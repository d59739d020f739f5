/*
 * Reply decoded for requestHostInfo. unmarshall reads a fixed header, then a map from host to
 * IntegerList, then an optional list of host names. HostListCallback then uses resultCode and
 * hostIps. The packet is only received, so size and marshall throw.
 */
package com.eldatia.share.proto.setting;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class IHostResponse implements Packet {
    public static int URI = 922141;
    public int seqId;
    public int appId;
    public int uid;
    public int resultCode;
    public HashMap<String, IntegerList> hostIps = new HashMap<String, IntegerList>();
    public ArrayList<String> hostNames = new ArrayList<String>();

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
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The header order differs from IHostRequest: appId, seqId, uid, then resultCode.
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            resultCode = in.getInt();
            // Each map value is read as an IntegerList.
            ProtoSerializer.readMap(in, hostIps, String.class, IntegerList.class);
            // hostNames is read only if bytes remain, so a reply that ends after the map still
            // parses and leaves the list empty.
            if (in.hasRemaining()) {
                ProtoSerializer.unmarshallCollection(in, hostNames, String.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // uid and seqId are printed as unsigned values, as in IHostRequest.
        long u32Uid = 0xFFFFFFFFL & uid;
        long u32SeqId = 0xFFFFFFFFL & seqId;
        StringBuilder builder = new StringBuilder();
        builder.append("uid:(" + u32Uid + ") ").append("seqId:(" + u32SeqId + ")");
        builder.append("resCode:(" + resultCode + ")");
        builder.append("( HostIp:" + hostIps + ")");
        builder.append("( Host:" + hostNames  + ")");
        return builder.toString();
    }
}
