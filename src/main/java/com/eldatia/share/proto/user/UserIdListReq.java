/*
 * Outbound-only request carrying appId, uid, seqId, a name string and a list of integer ids. The
 * ints come first and the two variable-length parts after them. size adds ProtoSerializer's sizes
 * for both parts to the 12 fixed bytes, and that total must match what marshall writes.
 */
package com.eldatia.share.proto.user;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserIdListReq implements Packet {
  public int appId;
  public int uid;
  public int seqId;
  public String name;
  /**
   * Initialised empty so that size and marshall always have a list to encode.
   */
  public List<Integer> ids = new ArrayList<>();

  @Override public int uri() {
    return 765469;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    return 12 + ProtoSerializer.calcMarshallSize(name) + ProtoSerializer.calcMarshallSize(ids);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    ProtoSerializer.marshall(out, name);
    ProtoSerializer.marshall(out, ids, Integer.class);
    return out;
  }

  /**
   * Calling this throws UnsupportedOperationException, which is unchecked, rather than
   * InvalidProtocolData.
   */
  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    // 该类无需反序列化
    throw new UnsupportedOperationException("");
  }
}
