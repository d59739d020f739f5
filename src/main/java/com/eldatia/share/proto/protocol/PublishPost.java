/*
 * Outgoing video post submission with many text, list and numeric fields. marshall defines the
 * wire order, and size must add exactly the same pieces so the buffer it sizes fits what is
 * written. Strings and collections go through ProtoSerializer, while primitives are put directly.
 * Decoding throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PublishPost implements Packet {
    public int uid;
    /**
     * Declared near the top, but written on the wire after privateFlag rather than next to uid.
     */
    public int sessionId;
    public int seqId;
    public byte type;
    public String msgText;
    public String videoUrl;
    public int videoWidth;
    public int videoHeight;
    public String optionData;
    /**
     * Holds extra URLs and is empty by default.
     */
    public ArrayList<String> urls = new ArrayList<>(1);
    /**
     * Private, final and bound to an immutable empty list, so every packet sends an empty label
     * list. atUids below behaves the same way.
     */
    private final List<Integer> videoLabels = Collections.emptyList();
    private final List<Integer> atUids = Collections.emptyList();
    public byte flag;
    public String userLoc;
    public long taskId;
    public byte nearBy;
    public List<String> hashTags = new ArrayList<>(); //hashtag集合
    /**
     * Always 0. On the wire it sits between hashTags and musicId.
     */
    public final byte reserved = 0;
    public int musicId;
    public String musicName;
    public byte privateFlag;
    public String atInfo;
    public long soundId;
    public String coverText;
    public long duetPostId;
    public long duetPostIdV2;
    public String langCategory;


    @Override
    public int uri() {
        return 823069;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public int size() {
        // The fixed bytes are 4 uid, 4 seqId, 1 type, 8 for videoWidth plus videoHeight, 1 flag, 8
        // taskId, 1 nearBy, 1 reserved, 4 musicId, 1 privateFlag, 4 sessionId, 8 soundId and 8+8
        // for the two duet ids, 61 in total. ProtoSerializer's sizes for the eight strings and
        // four lists are added to that.
        return 4 + 4 + 1 + ProtoSerializer.calcMarshallSize(msgText) + ProtoSerializer.calcMarshallSize(videoUrl)
                + 8 + ProtoSerializer.calcMarshallSize(optionData)
                + ProtoSerializer.calcMarshallSize(urls) + ProtoSerializer.calcMarshallSize(videoLabels)
                + ProtoSerializer.calcMarshallSize(atUids) + 1 + ProtoSerializer.calcMarshallSize(userLoc) + 8 + 1
                + ProtoSerializer.calcMarshallSize(hashTags) + 1 + 4 + ProtoSerializer.calcMarshallSize(musicName) + 1 + 4 + ProtoSerializer.calcMarshallSize(atInfo)
                + 8 + ProtoSerializer.calcMarshallSize(coverText) + 8 + 8 + ProtoSerializer.calcMarshallSize(langCategory);
    }

    @Override
    public String toString() {
        // Prints the fields plus a constant versionCode=0 that no field backs.
        return "PCS_KKPublishPost{" +
                "uid=" + uid +
                ",sessionId=" + sessionId +
                ",seqId=" + seqId +
                ",type=" + type +
                ",msgText=" + msgText +
                ",videoUrl=" + videoUrl +
                ",videoWidth=" + videoWidth +
                ",videoHeight=" + videoHeight +
                ",optionData=" + optionData +
                ",urls=" + urls +
                ",videoLabels=" + videoLabels +
                ",atUids=" + atUids +
                ",flag=" + flag +
                ",userLoc=" + userLoc +
                ",taskId=" + taskId +
                ",nearBy=" + nearBy +
                ",hashTags=" + hashTags +
                ",versionCode=0" +
                ",musicId=" + musicId +
                ",musicName=" + musicName +
                ",privateFlag=" + privateFlag +
                ",atInfo=" + atInfo +
                ",soundId=" + soundId +
                ",coverText=" + coverText +
                ",duetPostId=" + duetPostId +
                ",duetPostIdV2" + duetPostIdV2 +
                ",langCategory=" + langCategory +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order of these writes is the layout the peer reads. Swapping even two same-sized
        // fields changes which value lands where.
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        ProtoSerializer.marshall(out, msgText);
        ProtoSerializer.marshall(out, videoUrl);
        out.putInt(videoWidth);
        out.putInt(videoHeight);
        ProtoSerializer.marshall(out, optionData);
        ProtoSerializer.marshall(out, urls, String.class);
        ProtoSerializer.marshall(out, videoLabels, Integer.class);
        ProtoSerializer.marshall(out, atUids, Integer.class);
        out.put(flag);
        ProtoSerializer.marshall(out, userLoc);
        out.putLong(taskId);
        out.put(nearBy);
        ProtoSerializer.marshall(out, hashTags, String.class);
        out.put(reserved);
        out.putInt(musicId);
        ProtoSerializer.marshall(out, musicName);
        out.put(privateFlag);
        // sessionId is written here, so the receiver finds it between privateFlag and atInfo.
        out.putInt(sessionId);
        ProtoSerializer.marshall(out, atInfo);
        out.putLong(soundId);
        ProtoSerializer.marshall(out, coverText);
        out.putLong(duetPostId);
        out.putLong(duetPostIdV2);
        ProtoSerializer.marshall(out, langCategory);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
