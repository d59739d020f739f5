/*
 * Fixed 12-byte request carrying an app id, the caller's own uid and a sequence number. On the
 * wire the order is appId, uid, seqId, which is not the order the fields are declared in; marshall
 * and unmarshall must keep that same order for the peer to read it correctly.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class CheckAccountBanStateReq implements Packet {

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

  @Override public int size() {
    // Three 4-byte ints: appId, uid and seqId.
    return 12;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(uid);
    out.putInt(seqId);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

    try {
      appId = in.getInt();
      uid = in.getInt();
      seqId = in.getInt();
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public String toString() {
    // The uid is masked to an unsigned long so large ids print as positive, e.g. -1 prints as
    // 4294967295.
    return "PCS_CheckAccountBanState{" +
            "appId=" + appId +
            ", seqId=" + seqId +
            ", uid=" + (0xFFFFFFFFL & uid) +
            '}';
  }

  @Override public int uri() {
    return 517655;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
