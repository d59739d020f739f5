/*
 * Batch response that maps integer keys to AppUserInfoMap values, alongside a result code, app id,
 * sequence number, phone string and status. All three serialization methods follow one order:
 * three ints, telNo, status, then the map.
 */
package com.eldatia.share.proto.user;

import com.eldatia.share.proto.AppUserInfoMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserInfoBatchRes implements Packet {
    public int resCode;
    public int appId;
    public int seqNo;
    public String telNo;
    /**
     * Created empty so unmarshall can fill it in place through readMap, which means decoding into
     * the same object again reuses this map instance.
     */
    public HashMap<Integer, AppUserInfoMap> userInfoMap = new HashMap<Integer, AppUserInfoMap>();
    public int status;

    @Override
    public final int seq() {
        return seqNo;
    }

    @Override
    public final void setSeq(int seq) {
        seqNo = seq;
    }

    @Override
    public final int size() {
        // The lone 4 after telNo is status, and it sits before the map because that is where
        // marshall writes it.
        return 4 + 4 + 4 + ProtoSerializer.calcMarshallSize(telNo) + 4 + ProtoSerializer.calcMarshallSize(userInfoMap);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(appId);
        out.putInt(seqNo);
        ProtoSerializer.marshall(out, telNo);
        out.putInt(status);
        ProtoSerializer.marshall(out, userInfoMap, AppUserInfoMap.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            appId = in.getInt();
            seqNo = in.getInt();
            telNo = ProtoSerializer.unMarshallString(in);
            status = in.getInt();
            ProtoSerializer.readMap(in, userInfoMap, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            // Underflow anywhere in the sequence, including inside the map, is reported as
            // InvalidProtocolData, and fields decoded before that point keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x0000CA1D;
    }
}
