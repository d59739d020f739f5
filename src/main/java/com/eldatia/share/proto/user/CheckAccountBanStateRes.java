/*
 * Response to the ban-state check: it echoes appId, uid and seqId in the same order as the
 * request, then adds an int state and an extra string. size, marshall and unmarshall all follow
 * that layout, and the string's length comes from ProtoSerializer so the total size stays
 * consistent with what is written.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CheckAccountBanStateRes implements Packet {

  /**
   * 申请的appid
   */
  public int appId;

  /**
   * 请求序列号
   */
  public int seqId;

  /**
   * 自己的uid
   */
  public int uid;

  public int state;

  /**
   * 扩展字段
   */
  public String extra;

  @Override public int size() {
    // Four ints (appId, uid, seqId, state) make 16 bytes, plus whatever ProtoSerializer needs to
    // encode extra.
    return 16 + ProtoSerializer.calcMarshallSize(extra);
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    out.putInt(state);
    ProtoSerializer.marshall(out, extra);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

    try {
      appId = in.getInt();
      uid = in.getInt();
      seqId = in.getInt();
      state = in.getInt();
      // extra is read last, so any truncation in the string surfaces as the
      // BufferUnderflowException handled below.
      extra = ProtoSerializer.unMarshallString(in);
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public String toString() {
    return "PCS_CheckAccountBanStateRes{" +
            "appId=" + appId +
            ", seqId=" + seqId +
            ", uid=" + (0xFFFFFFFFL & uid) +
            ", state=" + state +
            ", extra=" + extra +
            '}';
  }

  @Override public int uri() {
    return 517911;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
