/*
 * Response that maps integer keys to strings. It carries appId, uid, seqId and resCode as four
 * ints, followed by the encoded map. unmarshall reads back the same layout and places the entries
 * into the map the object already holds. toString prints only resCode and the map.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserNameMapRes implements Packet {
  public int appId;
  public int uid;
  public int seqId;
  //返回结果
  public int resCode;
  /**
   * Created with the object so that size, marshall and readMap always have a map to use.
   */
  public Map<Integer,String> map = new HashMap<Integer,String>();

  @Override public int uri() {
    return 765725;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    // The 16 fixed bytes include resCode.
    return 16 + ProtoSerializer.calcMarshallSize(map);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    out.putInt(resCode);
    ProtoSerializer.marshall(out, map, String.class);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      uid = in.getInt();
      seqId = in.getInt();
      resCode = in.getInt();
      // Entries are merged into the existing map.
      ProtoSerializer.readMap(in, map, Integer.class, String.class);
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public String toString() {
    // appId, uid and seqId are left out of the printed text.
    return "resCode:" + resCode + " map:" + map.toString();
  }
}
