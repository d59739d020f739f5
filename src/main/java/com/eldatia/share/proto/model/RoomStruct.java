/*
 * Carries a room entry with display and recommendation details, including the owner's
 * UserInfoStruct, and moves it between Android components as a Parcel. writeToParcel and
 * readFromParcel form a pair that must stay in step, and the Parcel constructor simply runs
 * readFromParcel. Helpers derive a list of room ids, pick a cover or head image URL by priority,
 * and report the live and operation-recommendation flags. ownerUid is supplied as the fiferSource
 * value.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.protocol.FiferSourceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomStruct implements Parcelable, FiferSourceProvider {
    public long roomId;
    public int sid;
    public int ownerUid;
    public String roomName = "";
    public int userCount;
    public int timeStamp;
    public byte isLocked;

    public int publicId;
    public int roomFlag;

    public String roomTopic;

    public UserInfoStruct userStruct;
    public String remark;
    public int rectype;
    public String debugInfo;
    /**
     * Holds -1 until set, and the parcel carries it unchanged.
     */
    public int locSwitch = -1;
    public String recommendTitle;
    public String recommendDesc;
    public int roomType;

    public String countryName;
    public String countryCode;
    public String coverMidUrl;
    public String coverBigUrl;
    public int labelTypeId;

    public String extraInfo;

    public byte isInRoom = 0;

    public String webUrl;

    /**
     * logExtra, dialyTaskLevel, hasGiftBox, rankCountry, ranking and dispachedId are not written
     * to the parcel, so a copy rebuilt by readFromParcel holds their defaults.
     */
    public Map<String, String> logExtra;

    // happy hour
    public int mHappyHourUserIdentity = -1;
    public String mHappyHourUrl;

    public short dialyTaskLevel;
    public boolean hasGiftBox = false;
    public String ownerLabel;
    public String recommendType;
    public String secretKey;
    public String rankCountry;
    public String ranking;
    public String dispachedId;

    public int liveType;
    public static final int TYPE_FOLLOW_LVIE = 1;
    public static final int TYPE_RECOMMEND_LIVE = 2;
    public byte recByOperation;
    public static final byte REC_BY_OPERATION_TRUE = 1;
    public static final byte REC_BY_OPERATION_FALSE = 0;

    /**
     * True only when liveType equals 2. The value 1 marks a followed live, and any other value
     * counts as neither.
     */
    public boolean isRecommendLive(){
        return liveType == TYPE_RECOMMEND_LIVE;
    }

    /**
     * Only the byte value 1 counts as true; any other value reads as false.
     */
    public boolean isRecByOperation(){
        return recByOperation == REC_BY_OPERATION_TRUE;
    }

    public RoomStruct() {
    }

    public RoomStruct(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here has a matching read in readFromParcel at the same position, so adding a
     * field means appending it to both methods in the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(ownerUid);
        dest.writeString(roomName);
        dest.writeInt(userCount);
        dest.writeInt(timeStamp);
        dest.writeByte(isLocked);
        dest.writeInt(publicId);
        dest.writeInt(roomFlag);
        dest.writeString(roomTopic);
        // A null userStruct is written as an empty one, so the layout stays the same.
        (userStruct != null ? userStruct : new UserInfoStruct()).writeToParcel(dest, flags);
        dest.writeString(remark);
        dest.writeInt(rectype);
        dest.writeString(debugInfo);
        dest.writeInt(locSwitch);
        dest.writeString(recommendTitle);
        dest.writeString(recommendDesc);
        dest.writeInt(roomType);
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeString(coverMidUrl);
        dest.writeString(coverBigUrl);
        dest.writeInt(labelTypeId);
        dest.writeByte(isInRoom);
        dest.writeString(webUrl);
        dest.writeInt(mHappyHourUserIdentity);
        dest.writeString(mHappyHourUrl);
        dest.writeString(extraInfo);
        dest.writeString(ownerLabel);
        dest.writeString(recommendType);
        dest.writeString(secretKey);
        dest.writeInt(liveType);
        dest.writeByte(recByOperation);
    }

    /**
     * Overwrites every parcelled field of this object from the parcel's current position.
     * userStruct is always rebuilt through UserInfoStruct.CREATOR, which lines up because
     * writeToParcel always writes a UserInfoStruct block, even when the field was null.
     */
    public void readFromParcel(final Parcel src) {
        roomId = src.readLong();
        sid = src.readInt();
        ownerUid = src.readInt();
        roomName = src.readString();
        userCount = src.readInt();
        timeStamp = src.readInt();
        isLocked = src.readByte();
        publicId = src.readInt();
        roomFlag = src.readInt();
        roomTopic = src.readString();
        userStruct = UserInfoStruct.CREATOR.createFromParcel(src);
        remark = src.readString();
        rectype = src.readInt();
        debugInfo = src.readString();
        locSwitch = src.readInt();
        recommendTitle = src.readString();
        recommendDesc = src.readString();
        roomType = src.readInt();
        countryName = src.readString();
        countryCode = src.readString();
        coverMidUrl = src.readString();
        coverBigUrl = src.readString();
        labelTypeId = src.readInt();
        isInRoom = src.readByte();
        webUrl = src.readString();
        mHappyHourUserIdentity = src.readInt();
        mHappyHourUrl = src.readString();
        extraInfo = src.readString();
        ownerLabel = src.readString();
        recommendType = src.readString();
        secretKey = src.readString();
        liveType = src.readInt();
        recByOperation = src.readByte();
    }

    @Override
    public String toString() {
        // Includes dialyTaskLevel and hasGiftBox, which are not parcelled, and leaves out the
        // happy-hour fields, extraInfo and logExtra.
        return "RoomStruct{" +
                "roomId=" + roomId +
                ", sid=" + sid +
                ", ownerUid=" + ownerUid +
                ", roomName='" + roomName + '\'' +
                ", userCount=" + userCount +
                ", timeStamp=" + timeStamp +
                ", isLocked=" + isLocked +
                ", publicId=" + publicId +
                ", roomFlag=" + roomFlag +
                ", roomTopic='" + roomTopic + '\'' +
                ", userStruct=" + userStruct +
                ", remark='" + remark + '\'' +
                ", rectype=" + rectype +
                ", debugInfo='" + debugInfo + '\'' +
                ", locSwitch=" + locSwitch +
                ", recommendTitle='" + recommendTitle + '\'' +
                ", recommendDesc='" + recommendDesc + '\'' +
                ", roomType=" + roomType +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", coverMidUrl='" + coverMidUrl + '\'' +
                ", coverBigUrl='" + coverBigUrl + '\'' +
                ", labelTypeId=" + labelTypeId +
                ", isInRoom=" + isInRoom +
                ", webUrl='" + webUrl + '\'' +
                ", dialyTaskLevel=" + dialyTaskLevel +
                ", hasGiftBox=" + hasGiftBox +
                ", ownerLabel=" + ownerLabel +
                ", recommendType=" + recommendType +
                ", secretKey=" + secretKey +
                ", liveType= " + liveType +
                ", recByOperation= " + recByOperation +
                '}';
    }

    public static final Parcelable.Creator<RoomStruct> CREATOR = new RoomStructCreator();

    /**
     * A null list yields an empty list, never null. Ids keep the input order, and duplicates are
     * kept.
     */
    public static ArrayList<Long> getRoomIds(List<RoomStruct> roomInfoList) {
        ArrayList<Long> roomIds = new ArrayList<>();
        if (roomInfoList != null) {
            for (RoomStruct roomInfo : roomInfoList) {
                roomIds.add(roomInfo.roomId);
            }
        }

        return roomIds;
    }

    /**
     * Tries five sources in order and returns the first non-empty one: coverBigUrl, coverMidUrl,
     * then the owner's bigHeadUrl, middleHeadUrl and headUrl. For example, with an empty
     * coverBigUrl, a set coverMidUrl and a set bigHeadUrl, the result is coverMidUrl. Returns null
     * when every source is empty, or when both covers are empty and userStruct is null.
     */
    @Nullable
    public String getRoomCoverOrHeadUrl() {
        String headUrl = null;
        if (!TextUtils.isEmpty(coverBigUrl)) {
            headUrl = coverBigUrl;
        } else if (!TextUtils.isEmpty(coverMidUrl)) {
            headUrl = coverMidUrl;
        } else if (userStruct != null) {
            if (!TextUtils.isEmpty(userStruct.bigHeadUrl)) {
                headUrl = userStruct.bigHeadUrl;
            } else if (!TextUtils.isEmpty(userStruct.middleHeadUrl)) {
                headUrl = userStruct.middleHeadUrl;
            } else if (!TextUtils.isEmpty(userStruct.headUrl)) {
                headUrl = userStruct.headUrl;
            }
        }

        return headUrl;
    }

    /**
     * ownerUid is autoboxed, so callers receive an Integer.
     */
    @Override
    public Object fiferSource() {
        return ownerUid;
    }
}
