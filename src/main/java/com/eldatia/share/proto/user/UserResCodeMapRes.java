/*
 * Response carrying appId, uid and seqId as ints, a 2-byte resCode and a map from strings to
 * strings. Because resCode is a short, the fixed part is 14 bytes rather than 16. The read and
 * write sides must both use putShort and getShort for the map to start at the right offset.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserResCodeMapRes implements Packet {
  public int appId;
  public int uid;
  public int seqId;

  /**
   * Two bytes on the wire; this is what makes the fixed size 4+4+4+2 = 14.
   */
  public short resCode;

  public Map<String,String> map = new HashMap<>();

  @Override public int uri() {
    return 770845;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    return 14 + ProtoSerializer.calcMarshallSize(map);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    out.putShort(resCode);
    ProtoSerializer.marshall(out, map, String.class);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      uid = in.getInt();
      seqId = in.getInt();
      resCode = in.getShort();
      // Keys and values are both decoded as strings and added to the existing map.
      ProtoSerializer.readMap(in, map, String.class, String.class);
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public String toString() {
    return "resCode:" + resCode + " map:" + map.toString();
  }
}
