/*
 * A request that is only encoded, with a wire order that differs from the field order declared
 * here: type, startNum, fetchCount, seqId, timestamp, flag, the reserve map and finally platform.
 * size() counts the same fixed fields plus the map, and decoding in either form throws.
 * getRequestName maps the type byte to a scene name.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.networkclient.NamedRequest;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class RecomSceneReq implements NamedRequest {
    public int fetchCount;
    public byte flag;
    public int platform;
    public Map<String, String> reserve = new HashMap();
    public int seqId;
    public int startNum;
    public int timestamp;
    public byte type;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 834333;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        // 22 is one byte for type, four ints (startNum, fetchCount, seqId and timestamp), one byte
        // for flag and four bytes for platform: 1 + 16 + 1 + 4.
        return ProtoSerializer.calcMarshallSize(this.reserve) + 22;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.put(this.type);
        byteBuffer.putInt(this.startNum);
        byteBuffer.putInt(this.fetchCount);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.timestamp);
        byteBuffer.put(this.flag);
        // reserve is written with String.class as its value type, between flag and platform, so
        // platform is the last field on the wire.
        ProtoSerializer.marshall(byteBuffer, this.reserve, String.class);
        byteBuffer.putInt(this.platform);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" type:").append((int) this.type);
        stringBuilder.append(" startNum:").append(this.startNum);
        stringBuilder.append(" fetchCount:").append(this.fetchCount);
        // seqId is masked so it prints as unsigned.
        stringBuilder.append(" seqId:").append(((long) this.seqId) & 4294967295L);
        stringBuilder.append(" timestamp:").append(this.timestamp);
        stringBuilder.append(" flag:").append((int) this.flag);
        stringBuilder.append(" reserve:").append(this.reserve);
        stringBuilder.append(" platform:").append(this.platform);
        return stringBuilder.toString();
    }

    @Override
    public final void unMarshallJson(JSONObject jsonObject) {
        throw new UnsupportedOperationException();
    }

    @Override // com.eldatia.share.proto.networkclient.NamedRequest
    public final String getRequestName() {
        // type 0 names the follow scene and type 1 the discovery scene; any other value yields an
        // empty name.
        if (this.type == (byte) 0) {
            return "RECOM_SCENE_FOLLOW";
        }
        if (this.type == (byte) 1) {
            return "RECOM_SCENE_DISCOVERY";
        }
        return "";
    }
}
