/*
 * Inbound-only reply that decodes an app id, a sequence number, a uid and then a list of Result
 * entries; size and marshall throw UnsupportedOperationException.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.model.Result;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CheckShareTokenRes implements Packet {
	public int appId;
	public int seqId;
	public int uid;
	public Vector<Result> resultList = new Vector<Result>();

	public int seq() {
		return seqId;
	}

	public void setSeq(int value) {
		this.seqId = value;
	}

	public int size() {
		throw new UnsupportedOperationException();
	}

	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			// The Result entries follow the three fixed ints, and the serializer decodes them into
			// the vector this field already holds.
			ProtoSerializer.unmarshallCollection(in, resultList, Result.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		// uid is masked to a long so that it prints unsigned.
		return "PCS_CheckShareTokenRes{" + "appid=" + appId + ", seqId=" + seqId + ", uid=" + (uid & 0xFFFFFFFFL)
				+ ", resultList='" + resultList + '\'' + '}';
	}

	public int uri() {
		return 0x9821D;
	}
}
