/*
 * Outbound-only request holding a uid, a sequence number, a content string and a language string.
 * marshall writes them in declaration order, and unmarshall throws UnsupportedOperationException,
 * so this class cannot parse incoming data.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ChatTextTranslateReq implements Packet {
    public int uid;
    public int seqId;
    public String content;
    public String language;

    public int uri() {
        return 0x23CA89;
    }

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public int size() {
        // 8 bytes cover uid and seqId; the serializer's sizes for the two strings are added in the
        // same order marshall writes them.
        return 8 + ProtoSerializer.calcMarshallSize(content) + ProtoSerializer.calcMarshallSize(language);
    }

    public ByteBuffer marshall(ByteBuffer out) {

        out.putInt(uid);
        out.putInt(seqId);
        // content must be written before language because a reader tells the two strings apart
        // only by their position.
        ProtoSerializer.marshall(out, content);
        ProtoSerializer.marshall(out, language);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException("PCS_ChatTextTranslateReq can not unmarshall");
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("PCS_ChatTextTranslateRes{")
                .append("uid = " + uid + " ")
                .append("seqId = " + seqId + " ")
                .append("content = " + content + " ")
                .append("language = " + language + " ")
                .append("}");

        return s.toString();
    }
}
