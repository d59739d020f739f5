/*
 * Outbound-only request packet: marshall writes appId, uid, seqId and count as ints, followed by
 * lang through ProtoSerializer. size sums the same parts: 16 fixed bytes plus the serializer's
 * size for the string. unmarshall throws.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * 获取推送请求协议封装类
 */
public final class PushNotifyReq implements Packet {
	public int appId;
	public int uid;
	public int seqId;
	public int count;
	public String lang;
    
	public PushNotifyReq() {
	}
	
	public static final int URI = 0x81117;
	@Override
	public int uri() {
		return URI;
	}

	@Override
	public int size() {
		return 4 + 4 + 4 + 4 + ProtoSerializer.calcMarshallSize(lang);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(this.appId);
		buf.putInt(this.uid);
		buf.putInt(this.seqId);
		buf.putInt(this.count);
		
		ProtoSerializer.marshall(buf, lang);
		
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException("PCS_GetPushNotifyReq unsupport unmarshall.");
	}

	public String toString() {
		// uid prints as unsigned through the long mask, while seqId prints signed.
		return "appId=" + appId + ", " +
			   "uid=" + (uid & 0xFFFFFFFFL) + ", " +
			   "seqId=" + seqId + ", " +
			   "count=" + count + ", " +
			   "lang=" + lang;
	}

	public int seq() {
		return this.seqId;
	}

	public void setSeq(int seq) {
		this.seqId = seq;
	}
}
