/*
 * Holds a string-to-string map of extra user attributes. The map is filled either from a protocol
 * buffer through unmarshall or from an Android Parcel through the protected constructor, and it is
 * written to a Parcel as that same single map.
 */
package com.eldatia.share.proto.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class AppUserAddInfo implements Parcelable, Marshallable {
  public Map<String, String> addAtrrVal = new HashMap() ;//扩展属性

  @Override public int size() {
    return 0;
  }

  @Override public ByteBuffer marshall(ByteBuffer byteBuffer) {
    return null;
  }

  @Override
  public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    ProtoSerializer.readMap(in,addAtrrVal, String.class, String.class);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(addAtrrVal);
  }

  public AppUserAddInfo() {
  }

  protected AppUserAddInfo(Parcel in) {
    // Reads back the one map that writeToParcel wrote, so both sides must stay limited to that
    // single value.
    this.addAtrrVal = in.readHashMap(HashMap.class.getClassLoader());
  }

  public static final Creator<AppUserAddInfo> CREATOR = new AppUserAddInfoCreator();
}
