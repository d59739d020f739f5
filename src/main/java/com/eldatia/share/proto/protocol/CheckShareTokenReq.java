/*
 * Packet with an app id, a sequence number, a uid, a list of short type codes and a trailing
 * version int. marshall always writes the version, while unmarshall treats it as optional so that
 * a shorter packet without it still parses.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CheckShareTokenReq implements Packet {

	public int seq() {
		return seqId;
	}

	public void setSeq(int value) {
		this.seqId = value;
	}

	public int appId;
	public int seqId;
	public Vector<Short> typeList = new Vector<Short>();
	public int uid;
	/**
	 * Sent as 1 unless changed; it is also the value left in place when an incoming packet ends
	 * before the version.
	 */
	public int version = 1;

	public int size() {
		// 16 covers the ints appId, seqId, uid and version; the short list is sized by the
		// serializer.
		return (16 + ProtoSerializer.calcMarshallSize(typeList));
	}

	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		ProtoSerializer.marshall(out, typeList, Short.class);
		out.putInt(version);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		appId = in.getInt();
		seqId = in.getInt();
		uid = in.getInt();
		ProtoSerializer.unmarshallCollection(in, typeList, Short.class);
		// version is optional at the end of the packet
		if (in.remaining() > 0) {
			version = in.getInt();
		}
	}

	public String toString() {
		// uid is printed unsigned; version is not included in the text.
		return "PCS_CheckShareTokenReq{" + "appid=" + appId + ", seqId=" + seqId + ", uid=" + (uid & 0xFFFFFFFFL)
				+ ", typeList=" + typeList + '}';
	}

	public int uri() {
		return 0x9811D;
	}
}
