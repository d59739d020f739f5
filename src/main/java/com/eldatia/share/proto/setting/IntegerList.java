/*
 * Integer list that can travel in protocol packets through ProtoSerializer and across Android
 * binder calls as a Parcelable. IHostResponse uses it as its map value.
 */
package com.eldatia.share.proto.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class IntegerList implements Parcelable, Marshallable {

    public static final String TAG = "IntegerList";
    /**
     * Public and mutable; every path writes into or reads from this one list.
     */
    public ArrayList<Integer> list = new ArrayList<Integer>();

    @Override
    public int size() {
        return ProtoSerializer.calcMarshallSize(list);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return ProtoSerializer.marshall(out, list, Integer.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Decoded elements go into the existing list rather than a new one.
        ProtoSerializer.unmarshallCollection(in, list, Integer.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay in step with the Parcel constructor, which fills the list back in the same
        // order.
        parcel.writeList(list);
    }

    public static final Creator<IntegerList> CREATOR = new IntegerListCreator();

    public IntegerList() {

    }

    public IntegerList(Parcel parcel) {
        // A null class loader is passed; the elements are Integers, which Parcel handles without
        // one.
        parcel.readList(list, null);
    }

    @Override
    public String toString() {
        return "list=" + list.toString();
    }
}
