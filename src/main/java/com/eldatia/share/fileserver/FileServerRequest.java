/*
 * Request packet for the file server. It holds the caller's uid, ip, a country string, a private
 * or public type, a task id and an app id, and converts them to and from a ByteBuffer in one fixed
 * field order. size() must match what marshall() writes, and unmarshall() reads the same order
 * back, so a field that is added or moved must change all three. The sequence number is both the
 * first wire field and the value behind seq() and setSeq().
 */
package com.eldatia.share.fileserver;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FileServerRequest implements Packet {

    /**
     * Returned by uri() to identify this packet type.
     */
    private static int URI = 17930498;

    /**
     * Values for the type field: requestFileServer uses TYPE_PUBLIC when isPublic is true and
     * TYPE_PRIVATE otherwise.
     */
    public static int TYPE_PRIVATE = 1;
    public static int TYPE_PUBLIC  = 2;

    public int  seqId;
    public int  uid;
    public int  ip;
    public String countryCode;
    public int type;
    public long taskId;
    public int appId;

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // seqId, uid and ip (4 each), countryCode as ProtoSerializer.calcMarshallSize sizes it, type (4), taskId (8), appId
        // (4): 28 bytes plus the string.
        return 4 + 4 + 4 + ProtoSerializer.calcMarshallSize(countryCode) + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(ip);
        ProtoSerializer.marshall(out, countryCode);
        out.putInt(type);
        out.putLong(taskId);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer shorter than the full layout raises BufferUnderflowException partway through,
        // leaving the earlier fields already assigned. It is rethrown as InvalidProtocolData.
        try {
            seqId = in.getInt();
            uid = in.getInt();
            ip = in.getInt();
            countryCode = ProtoSerializer.unMarshallString(in);
            type = in.getInt();
            taskId = in.getLong();
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRequestFileServerReq{" +
                "seqId=" + seqId +
                ",uid=" + uid +
                ",ip=" + ip +
                ",countryCode=" + countryCode +
                ",type=" + type +
                ",taskId=" + taskId +
                ",appid=" + appId +
                "}";
    }
}
