/*
 * Inbound-only reply carrying a uid, a sequence number, a content string and a result code.
 * unmarshall parses these, and marshall throws UnsupportedOperationException.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ChatTextTranslateRes implements Packet {

    public int uid;
    public int seqId;
    public String content;
    public int resCode;

    public int uri() {
        return 0x23CB89;
    }

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public static int FLAG_NONE = 0;
    public static int FLAG_SET = 1;
    public static int FLAG_UNSET = -1;

    public int size() {
        // 12 counts uid, seqId and resCode, and the content string's serialized size is added on
        // top.
        return 12 + ProtoSerializer.calcMarshallSize(content);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_ChatTextTranslateRes cannot marshall.");
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // resCode comes after the variable-length content, so where it sits in the buffer
            // depends on how many bytes the string used.
            content = ProtoSerializer.unMarshallString(in);
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // The stack trace is printed before rethrowing, so an underflow is both written to
            // standard error and reported to the caller as InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("PCS_ChatTextTranslateRes{")
                .append("uid = " + uid + " ")
                .append("seqId = " + seqId + " ")
                .append("content = " + content + " ")
                .append("resCode = " + resCode + " ")
                .append("}");

        return s.toString();
    }
}
