/*
 * Carries the outcome of an operation: an operation type, a result code where 0 means success, and
 * an error text. It is encoded as two shorts followed by a ProtoSerializer string, and it can also
 * be written to a Parcel. The RES_ constants list the known result codes.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class Result implements Parcelable,Marshallable{

    //上传失败
    public static final int RES_ERROR = 2;
    //sign过期
    public static final int RES_EXPIRED = 1;
    //操作成功
    public static final int RES_SUCCESS = 0;
    //没有令牌，需要重新获取令牌
    public static final int RES_NOTOKEN = 3;
    //限制性发帖
    public static final int RES_LIMIT = 4;
    //不允许响应圈子权限设置为“公开”的发帖请求
    public static final int RES_NOT_POST_PERMISSION = 5;
    //不允许响应圈子权限设置为“成员列表可见”的发帖请求
    public static final int RES_NOT_FRIEND_LIST_PERMISSION = 6;
    //不允许响应圈子权限设置为“好友可见”的发帖请求
    public static final int RES_NOT_POST_AND_FRIEND_PERMISSION = 7;

    //操作标识
    public short type;
    //结果码 结果码为0表示无错误
    public short resultCode;
    //失败描述 响应结果描述
    public String errorMsg;

    public Result(){

    }

    @Override
    public int size() {
        // The two 2s are the bytes for the type short and the resultCode short, added to the
        // encoded size of errorMsg.
        return ProtoSerializer.calcMarshallSize(errorMsg) + 2 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The write order type, resultCode, errorMsg must match unmarshall, and size() must cover
        // all three.
        out.putShort(type);
        out.putShort(resultCode);
        ProtoSerializer.marshall(out, errorMsg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            type = in.getShort();
            resultCode = in.getShort();
            errorMsg= ProtoSerializer.unMarshallString(in);
        }catch (BufferUnderflowException e){
            // A buffer too short for the two shorts or the string is reported as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "Result{" +
                "type=" + type +
                ", resultCode=" + resultCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores each field with a type tag, boxing the shorts, so they must be read
        // back as tagged values in this same order.
        dest.writeValue(type);
        dest.writeValue(resultCode);
        dest.writeValue(errorMsg);
    }

    public static final Creator<Result> CREATOR = new ResultCreator() ;

}
