/*
 * Request carrying appId, seqId, an int flag and a name string, in that order. size adds 12 bytes
 * for the three ints to the encoded length of name, matching what marshall writes and what
 * unmarshall reads back.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserExtraInfoReq implements Packet {
  public int appId;
  public int seqId;
  public int flag;
  public String name;

  @Override public int size() {
    // Three 4-byte ints plus ProtoSerializer's encoding of name.
    return 12 + ProtoSerializer.calcMarshallSize(name);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(seqId);
    out.putInt(flag);

    ProtoSerializer.marshall(out, name);

    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      seqId = in.getInt();
      flag = in.getInt();
      // Read last, so a truncated string is caught as BufferUnderflowException and rethrown as
      // InvalidProtocolData.
      name = ProtoSerializer.unMarshallString(in);
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public int uri() {
    return 767261;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
