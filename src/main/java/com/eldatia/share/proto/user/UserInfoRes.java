/*
 * Inbound response made of four ints read in order: appId, seqId, status and resCode. uri()
 * returns the static URI field rather than a constant, so a change to that field applies to every
 * instance.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserInfoRes implements Packet {
  /**
   * Public, static and not final, so any code can reassign the value that uri() reports.
   */
  public static int URI = 854813;
  public int appId;
  public int seqId;

  public int status;

  public int resCode;

  @Override public int uri() {
    return URI;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }

  @Override public int size() {
    return 0;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    return null;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      seqId = in.getInt();
      status = in.getInt();
      resCode = in.getInt();
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }
}
