/*
 * Parcelable creator that reads a VideoEventInfo field by field. Parcel data carries no field
 * names, so the read order and types here must match the writing side exactly.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class VideoEventInfoCreator implements Parcelable.Creator {
    VideoEventInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        VideoEventInfo result = new VideoEventInfo();
        result.eventId = source.readLong();
        // eventType, category, token, opacity and status are each read as a single byte, so the
        // writer must write them as bytes in these same positions.
        result.eventType = source.readByte();
        result.tagName = source.readString();
        result.mainTitle = source.readString();
        result.viceTitle = source.readString();
        result.category = source.readByte();
        result.token = source.readByte();
        result.entryUrl = source.readString();
        result.bannerUrl = source.readString();
        result.bannerHeight = source.readInt();
        result.bannerWidth = source.readInt();
        result.webUrl = source.readString();
        result.viceWebUrl = source.readString();
        result.playCnt = source.readInt();
        result.postCnt = source.readInt();
        result.titleColor = source.readString();
        result.opacity = source.readByte();
        result.status = source.readByte();
        // The attribute map is read last, so the writing side must also write it last.
        result.mapAttrInfo = source.readHashMap(HashMap.class.getClassLoader());
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoEventInfo[size];
    }
}
