/*
 * Follow-list entry that is decoded from a protocol ByteBuffer; only unmarshall fills its fields.
 * toString turns the decoded values, including every extras pair, into one debug line.
 */
package com.eldatia.share.proto.model;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class FollowItem implements Marshallable {
    public int uid;
    public long followTime;
    public byte relation;
    public int version;
    public HashMap<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Read order is the wire layout: int uid, long followTime, a single relation byte, int
        // version, then the string-to-string map. Reading any field out of order shifts every
        // field after it.
        uid = in.getInt();
        followTime = in.getLong();
        relation = in.get();
        version = in.getInt();
        ProtoSerializer.readMap(in, extras, String.class, String.class);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Masking with 0xFFFFFFFFL prints uid as unsigned, so a stored int of -1 shows as
        // 4294967295.
        sb.append("[ uid-").append(0xFFFFFFFFL & uid);
        sb.append(" followTime-").append(followTime);
        sb.append(" relation-").append(relation);
        sb.append(" version-").append(version);
        Iterator<String> iterator = extras.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append("  " + key + ":").append(extras.get(key));
        }
        sb.append("]");
        return sb.toString();
    }
}
