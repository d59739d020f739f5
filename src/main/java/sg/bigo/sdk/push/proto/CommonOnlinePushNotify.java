/*
 * Inbound-only packet carrying one online push. unmarshall reads appId, seqId and routeId, then a
 * byte array through ProtoSerializer.unmarshallBytes, then msgType and an optional trailing sign
 * byte. size and marshall throw. seq and setSeq expose seqId as the packet sequence number.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CommonOnlinePushNotify implements Packet {
	public int appId;
	public int seqId;
	public int routeId;
	public byte[] payload;
	public int msgType;
	public byte signType;
		
	public static final int URI = 0x80f17;
	@Override
	public int uri() {
		return URI;
	}

	
	@Override
	public int size() {
		throw new UnsupportedOperationException("PCS_CommonOnlinePushNotify unsupport size.");
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException("PCS_CommonOnlinePushNotify unsupport marshall.");
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			seqId = buf.getInt();
			routeId = buf.getInt();
			payload = ProtoSerializer.unmarshallBytes(buf);
			
			msgType = buf.getInt();
			// The sign byte is optional; when nothing is left after msgType, signType is set to -1
			// so callers can tell it was absent.
			if (buf.remaining() > 0) {
				signType = buf.get();
			} else {
				signType = -1;
			}
		} catch (BufferUnderflowException e) {
			// A short read is rethrown as InvalidProtocolData; fields read before the failure keep
			// their new values.
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		// seqId and routeId are masked to long so they print as unsigned values, e.g. -1 prints as
		// 4294967295.
		return "appId=" + appId + ", " +
			   "seqId=" + (seqId & 0xFFFFFFFFL) + ", " +
			   "routeId=" + (routeId & 0xFFFFFFFFL) + ", " +
			   "msgType=" + msgType + ", " +
			   "signType=" + signType;
	}

	public int seq() {
		return this.seqId;
	}

	public void setSeq(int seq) {
		this.seqId = seq;
	}
}
