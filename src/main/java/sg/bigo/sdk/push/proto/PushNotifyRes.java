/*
 * Inbound-only response holding a batch of pushes. unmarshall reads appId, uid, seqId and resCode,
 * then fills notifies through ProtoSerializer.unmarshallCollection with SinglePushNotify as the
 * element class. Each SinglePushNotify reads its own payload, send time and optional sign byte.
 * Both classes throw from size and marshall, and both rethrow buffer underflow as
 * InvalidProtocolData.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PushNotifyRes implements Packet {
	public int appId;
	public int uid;
	public int seqId;
	public int resCode;
	/**
	 * Starts empty on each new instance; toString reports its size and its entries.
	 */
	public Vector<SinglePushNotify> notifies = new Vector<PushNotifyRes.SinglePushNotify>();

    public static class SinglePushNotify implements Marshallable {
        public byte[] payload;
        public int sendTime;
        public byte signType;
		
		public SinglePushNotify() {
		}
		
		
		@Override
		public int size() {
			throw new UnsupportedOperationException("SinglePushNotify unsupport size.");
		}

		@Override
		public ByteBuffer marshall(ByteBuffer buf) {
			throw new UnsupportedOperationException("SinglePushNotify unsupport marshall.");
		}

		@Override
		public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
			try {
				this.payload = ProtoSerializer.unmarshallBytes(buf);
				this.sendTime = buf.getInt();
				
				// signType is read only when bytes remain after sendTime; otherwise it keeps its
				// prior value, which is zero on a new entry.
				if (buf.remaining() > 0) {
		        	this.signType = buf.get();
		        }
			} catch (BufferUnderflowException e) {
				throw new InvalidProtocolData(e);
			}
		}

		public String toString() {
			return "[sendtime=" + sendTime + ", signType=" + signType + "]";
		}
		
	}
	
	
	public static final int URI = 0x81217;
	@Override
	public int uri() {
		return URI;
	}

	
	@Override
	public int size() {
		throw new UnsupportedOperationException("PCS_GetPushNotifyRes unsupport size.");
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException("PCS_GetPushNotifyRes unsupport marshall.");
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.appId = buf.getInt();
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.resCode = buf.getInt();
			
			ProtoSerializer.unmarshallCollection(buf, notifies, SinglePushNotify.class);
		} catch (BufferUnderflowException e) {
			// Converts underflow from the four header reads, or any underflow escaping the
			// collection read, into InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}
	
	public String toString() {
		// uid prints as unsigned. notifies prints through Vector.toString, which uses each entry's
		// toString and therefore shows no payload bytes.
		return "appId=" + appId + ", " +
			   "uid=" + (uid & 0xFFFFFFFFL) + ", " +
			   "seqId=" + seqId + ", " +
			   "rescode=" + resCode + ", " + 
			   "size=" + notifies.size() + ", " +
			   "notify:{"+ notifies +"}";
	}

	public int seq() {
		return this.seqId;
	}

	public void setSeq(int seq) {
		this.seqId = seq;
	}

	
}
