/*
 * Fixed 12-byte result packet made of app id, sequence number and result code, encoded and decoded
 * as three consecutive ints in that order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class BatchDelSuggestsRes implements Packet {

    public int appId;
    public int seqId;	//请求的seqId
    public int resCode;
    
    public int uri() {
        return 0x1BCD1D;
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
		// Three 4-byte ints with no variable-length fields, matching what marshall writes and
		// unmarshall reads.
		return 12;
	}

	@Override
	public String toString(){
		return "PCS_BatchDelSuggestsRes{appId=" + appId + ",seqId=" + seqId + ",resCode=" + resCode + "}";
	}
	

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(resCode);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
            // With only 8 bytes available, appId and seqId are assigned, the resCode read
            // underflows, and the caller receives InvalidProtocolData with those two fields
            // already changed.
            appId = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
	}

}
