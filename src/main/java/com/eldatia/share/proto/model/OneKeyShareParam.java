/*
 * Carries the parameters of a share request, such as user, room, group and language data plus a
 * list of type codes, across a Parcel. It is a mutable bean: the no-argument constructor leaves
 * every field at its default, and the caller fills the fields through setters or the public fields
 * before writing it.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OneKeyShareParam implements Parcelable {


    public String nickName;
    public String photourl;
    public int actor_uid;
    public String share_uid;
    public String clientLanguage;
    public int[] typeList;
    public long gid;
    public byte shareMode;
    public int reserve;
    public int yyuid;
    public String roomTitle;
    public byte roomType;

    /**
     * Leaves numbers at 0 and references, including typeList, at null until they are set.
     */
    public OneKeyShareParam() {

    }

    /**
     * The read order must match writeToParcel exactly. Note that roomTitle comes before yyuid on
     * both sides, which differs from the order the fields are declared in.
     */
    protected OneKeyShareParam(Parcel in) {
        nickName = in.readString();
        photourl = in.readString();
        actor_uid = in.readInt();
        share_uid = in.readString();
        clientLanguage = in.readString();
        // Parcel writes a null array as a negative length and createIntArray reads that back as
        // null, so a null typeList survives the round trip.
        typeList = in.createIntArray();
        gid = in.readLong();
        shareMode = in.readByte();
        reserve = in.readInt();
        roomTitle = in.readString();
        yyuid = in.readInt();
        roomType = in.readByte();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(photourl);
        dest.writeInt(actor_uid);
        dest.writeString(share_uid);
        dest.writeString(clientLanguage);
        // Null is allowed here; see the matching read in the Parcel constructor.
        dest.writeIntArray(typeList);
        dest.writeLong(gid);
        dest.writeByte(shareMode);
        dest.writeInt(reserve);
        // roomTitle and roomType have no getter or setter and are reached only through their
        // public fields.
        dest.writeString(roomTitle);
        dest.writeInt(yyuid);
        dest.writeByte(roomType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public int getActor_uid() {
        return actor_uid;
    }

    public void setActor_uid(int actor_uid) {
        this.actor_uid = actor_uid;
    }

    public String getShare_uid() {
        return share_uid;
    }

    public void setShare_uid(String share_uid) {
        this.share_uid = share_uid;
    }

    public String getClientLanguage() {
        return clientLanguage;
    }

    public void setClientLanguage(String clientLanguage) {
        this.clientLanguage = clientLanguage;
    }

    public int[] getTypeList() {
        return typeList;
    }

    public void setTypeList(int[] typeList) {
        this.typeList = typeList;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public byte getShareMode() {
        return shareMode;
    }

    public void setShareMode(byte shareMode) {
        this.shareMode = shareMode;
    }

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public int getYyuid() {
        return yyuid;
    }

    public void setYyuid(int yyuid) {
        this.yyuid = yyuid;
    }

    public static final Creator<OneKeyShareParam> CREATOR = new OneKeyShareParamCreator() ;
}
