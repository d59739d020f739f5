/*
 * Outbound-only batch acknowledgement. marshall writes appId, uid and seqId, then writes the
 * recvTimes map through ProtoSerializer with SinglePushAck as the value type; each value holds a
 * receive time and an ack type byte. size adds the serializer's computed map size to the 12 fixed
 * bytes. unmarshall throws for both the packet and its entries.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PushNotifyAck implements Packet {
	public int appId;
	public int uid;
	public int seqId;
	/**
	 * Maps Long keys to per-entry acks; because it is a HashMap, entries are written in whatever
	 * order its iteration yields.
	 */
	public Map<Long, SinglePushAck> recvTimes = new HashMap<Long, SinglePushAck>();

    public static class SinglePushAck implements Marshallable {
        public int recvTime;
        public byte ackType;
        
		@Override
		public int size() {
			// Each value is recvTime plus ackType: 4 + 1 = 5 bytes, matching what marshall writes.
			return 4 + 1;
		}

		@Override
		public ByteBuffer marshall(ByteBuffer buf) {
			buf.putInt(recvTime);
			buf.put(ackType);
			return buf;
		}

		@Override
		public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
			throw new UnsupportedOperationException("SinglePushAck unsupport unmarshall.");
		}
		
		public String toString() {
			return "[recvTime=" + recvTime +", ackType=" + ackType + "]";
		}

    	
    }
	
	public static final int URI = 0x81317;
	@Override
	public int uri() {
		return URI;
	}

	
	@Override
	public int size() {
		return 4 + 4 + 4 + ProtoSerializer.calcMarshallSize(recvTimes);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(this.appId);
		buf.putInt(this.uid);
		buf.putInt(this.seqId);
		
		// The class argument tells ProtoSerializer the map's value type. size() measures the same
		// map, so the two must agree for the buffer to fit.
		ProtoSerializer.marshall(buf, this.recvTimes, SinglePushAck.class);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException("PCS_GetPushNotifyAck unsupport unmarshall.");
	}

	public String toString() {
		return "appId=" + appId + ", " +
			   "uid=" + (uid & 0xFFFFFFFFL) + ", " +			   
			   "seqId=" + seqId + ", " +
			   "msgid2recvTime{"+ recvTimes.toString() +"}";
	}

	public int seq() {
		return this.seqId;
	}

	public void setSeq(int seq) {
		this.seqId = seq;
	}
}
