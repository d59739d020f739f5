/*
 * Response that carries an auth token together with the user's status and a result code. The
 * layout is appId, seqId, authToken, status, resCode, with the string in the middle. Because of
 * that, every int after the token can only be found once the token's encoded length is known, so
 * marshall and unmarshall must keep this exact order.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetAuthTokenRes implements Packet {
  public int appId;
  public int seqId;
  public String authToken; //鉴权token
  public int status;        //用户状态
  public int resCode;

  @Override
  public int uri() {
    return 527645;
  }

  @Override
  public int seq() {
    return seqId;
  }

  @Override
  public void setSeq(int seq) {
    seqId = seq;
  }

  @Override
  public int size() {
    // appId and seqId come before the token and status and resCode after it, giving 16 fixed bytes
    // plus the encoded token.
    return 4 + 4 + ProtoSerializer.calcMarshallSize(authToken) + 4 + 4;
  }

  @Override
  public String toString() {
    return "PCS_GetAuthTokenRes{" +
            "appId=" + appId +
            ",seqId=" + seqId +
            ",authToken=" + authToken +
            ",status=" + status +
            ",resCode=" + resCode +
            '}';
  }

  @Override
  public ByteBuffer marshall(ByteBuffer out) {
    out.putInt(appId);
    out.putInt(seqId);
    ProtoSerializer.marshall(out, authToken);
    out.putInt(status);
    out.putInt(resCode);

    return out;
  }

  @Override
  public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    try {
      appId = in.getInt();
      seqId = in.getInt();
      // The string is decoded in place, which moves the buffer position to the first byte of
      // status.
      authToken = ProtoSerializer.unMarshallString(in);
      status = in.getInt();
      resCode = in.getInt();
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }
}
