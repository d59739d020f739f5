/*
 * Report request: it sends seqId, the reporter's uid, a type, a reason, free-text remarks, a list
 * of UserAttrPair extras and a trailing int. Unlike most packets here it has no appId, and it
 * starts with seqId. The two variable-length parts sit between the fixed ints, so the trailer can
 * only be located after the remarks and the list have been decoded.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ImpeachReq implements Packet {

  public int seqId;
  public int myUid;
  public int type;

  public int reason;
  /**
   * 具体内容，备注信息
   */
  public String remarks;

  /**
   * Initialised so that marshall and size always have a list to encode and unmarshall has one to
   * fill.
   */
  public List<UserAttrPair> extraMsgs = new ArrayList<>();


  public int trailer;

  /**
   * Static and shared by all instances; none of the methods in this class read it.
   */
  public static final int[] extraTypes = new int[]{4};

  @Override public int size() {
    // Four leading ints (seqId, myUid, type, reason) plus the remarks, the extras list and the
    // 4-byte trailer.
    return 4 + 4 + 4 + 4
            + ProtoSerializer.calcMarshallSize(remarks)
            + ProtoSerializer.calcMarshallSize(extraMsgs)
            + 4;
  }

  @Override public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(seqId);
    out.putInt(myUid);
    out.putInt(type);
    out.putInt(reason);
    ProtoSerializer.marshall(out, remarks);
    ProtoSerializer.marshall(out, extraMsgs, UserAttrPair.class);
    out.putInt(trailer);
    return out;
  }

  @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      seqId = in.getInt();
      myUid = in.getInt();
      type = in.getInt();
      reason = in.getInt();
      remarks = ProtoSerializer.unMarshallString(in);
      // Decoded entries go into the existing extraMsgs list rather than into a newly created one.
      ProtoSerializer.unmarshallCollection(in, extraMsgs, UserAttrPair.class);
      trailer = in.getInt();
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }

  @Override public String toString() {
    // Only the number of extras is printed, not their contents; myUid is masked so it prints
    // unsigned.
    return "PCS_ImpeachReq" +
            " seqId=" + seqId +
            " myUid=" + (0xFFFFFFFFL & myUid) +
            " type=" + type +
            " reason=" + reason +
            " remarks=" + remarks +
            " extraMsg=" + extraMsgs.size();
  }

  @Override public int uri() {
    return 694813;
  }

  @Override public int seq() {
    return seqId;
  }

  @Override public void setSeq(int seq) {
    seqId = seq;
  }
}
