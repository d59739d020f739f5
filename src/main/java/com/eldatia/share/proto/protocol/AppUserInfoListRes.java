/*
 * Decodes a response made of a result code, an app id, a sequence number and a list of
 * AppUserInfoMap entries; encoding it is not supported, so marshall throws. seq and setSeq use the
 * same seqId field that unmarshall fills from the wire.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.AppUserInfoMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class AppUserInfoListRes implements Packet {

    public int resCode;
    public int appId;
    public int seqId;

    public List<AppUserInfoMap> userInfoList = new ArrayList<>();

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
        // The three ints must be read in this order, ahead of the list; a buffer shorter than 12
        // bytes raises BufferUnderflowException, and nothing here converts it.
        resCode = in.getInt();
        appId = in.getInt();
        seqId = in.getInt();
        // The list is decoded last, from the bytes that follow the 12-byte header, into the list
        // created at construction.
        ProtoSerializer.unmarshallCollection(in, userInfoList, AppUserInfoMap.class);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" res:").append(resCode).append(" appid:").append(appId).append(" seqId:").append(seqId);
        for(AppUserInfoMap userInfo : userInfoList) {
            stringBuilder.append("Environment:").append(userInfo);
        }
        return stringBuilder.toString();
    }

    @Override
    public int uri() {
        return 141085;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }
}
