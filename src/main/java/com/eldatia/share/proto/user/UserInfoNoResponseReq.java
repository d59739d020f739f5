/*
 * Outbound request made of three ints, appId, seqId and flag, 12 bytes in that order. unmarshall
 * is empty, so reading this packet consumes nothing and leaves its fields unchanged.
 */
package com.eldatia.share.proto.user;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserInfoNoResponseReq implements Packet {
  public int appId;
  public int seqId;
  public int flag;

  @Override public int uri() {
    return 854557;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    // Three 4-byte ints: appId, seqId and flag.
    return 12;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(seqId);
    out.putInt(flag);

    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
  }
}
