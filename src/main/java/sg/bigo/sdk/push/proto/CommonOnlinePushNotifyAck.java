/*
 * Outbound-only acknowledgement for an online push: marshall writes appId, seqId, routeId, uid,
 * msgId and recvTime in that fixed order, and unmarshall throws.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class CommonOnlinePushNotifyAck implements Packet {
	public int appId;
	public int seqId;
	public int routeId;
	public int uid;
	public long msgId;
	public int recvTime;
	
	public CommonOnlinePushNotifyAck() {
	}
	
	public static final int URI = 0x81017;
	@Override
	public int uri() {
		return URI;
	}

	
	@Override
	public int size() {
		// Five ints and one long: 4+4+4+4+8+4 = 28 bytes, matching what marshall writes, so both
		// must change together if a field is added.
		return 4 + 4 + 4 + 4 + 8 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(this.appId);
		buf.putInt(this.seqId);
		buf.putInt(this.routeId);
		buf.putInt(this.uid);
		buf.putLong(this.msgId);
		buf.putInt(this.recvTime);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException("PCS_CommonOnlinePushNotifyAck unsupport unmarshall.");
	}

	public String toString() {
		// Leaves out appId and routeId, and prints seqId and uid as unsigned.
		return "seqId=" + (seqId & 0xFFFFFFFFL) + ", " +
		       "uid=" + (uid & 0xFFFFFFFFL) + ", " +
			   "msgId=" + msgId + ", " +
			   "recvTime=" + recvTime;
	}

	public int seq() {
		return this.seqId;
	}

	public void setSeq(int seq) {
		this.seqId = seq;
	}
}
