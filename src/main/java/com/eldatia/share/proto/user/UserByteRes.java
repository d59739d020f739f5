/*
 * Inbound-only response made of a 4-byte seqId followed by a single state byte. unmarshall reads
 * those two values in that order, and any shortfall is reported as InvalidProtocolData.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserByteRes implements Packet {
  public int seqId;
  public byte state;

  @Override public int size() {
    // A 4-byte int plus 1 byte.
    return 5;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {

    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      seqId = in.getInt();
      state = in.get();
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public int uri() {
    return 695069;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
