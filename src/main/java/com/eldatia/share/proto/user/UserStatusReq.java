/*
 * Fixed 16-byte packet made of four ints: appId, seqId, flag and status, in that order. marshall
 * and unmarshall use the same order, so a packet written by one can be read back by the other.
 */
package com.eldatia.share.proto.user;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserStatusReq implements Packet {
  public int appId;
  public int seqId;
  public int flag;
  public int status;

  @Override public int size() {
    // Four 4-byte ints.
    return 16;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(seqId);
    out.putInt(flag);
    out.putInt(status);

    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    // There is no try block here, so a short buffer throws BufferUnderflowException instead of
    // InvalidProtocolData.
    appId = in.getInt();
    seqId = in.getInt();
    flag = in.getInt();
    status = in.getInt();
  }

  @Override public int uri() {
    return 767517;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
