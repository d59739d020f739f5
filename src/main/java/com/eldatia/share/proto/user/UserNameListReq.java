/*
 * Request carrying appId, uid, seqId and a list of name strings, written in that order. unmarshall
 * reads the same layout back into the fields. Because names has no initial value, unmarshall
 * creates an empty list before asking ProtoSerializer to fill it.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserNameListReq implements Packet {
  public int appId;
  public int uid;
  public int seqId;
  /**
   * Not initialised, so it stays null until the caller assigns it or unmarshall creates it.
   */
  public List<String> names;

  @Override public int uri() {
    return 770589;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    // Three 4-byte ints plus the encoded list of names.
    return 12 + ProtoSerializer.calcMarshallSize(names);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    ProtoSerializer.marshall(out, names, String.class);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      uid = in.getInt();
      seqId = in.getInt();
      // Without this, unmarshallCollection would have no list to add into; an existing list is
      // reused and entries are added to it.
      if (names == null) names = new ArrayList<>();
      ProtoSerializer.unmarshallCollection(in, names, String.class);
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }
}
