/*
 * Represents a school as a name and an end-time string. Instances are built from a JSON array of
 * objects keyed school_name and end_time, turned back into such an object by toJson, and passed
 * between Android components as a Parcel.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class School implements Parcelable, Serializable {
    private static final long serialVersionUID = 1;
    public static final Creator<School> CREATOR = new SchoolCreator();
    private static final String JSON_KEY_END_TIME = "end_time";
    private static final String JSON_KEY_SCHOOL_NAME = "school_name";
    public String endTime;
    public String name;

    public School(String name, String endTime) {
        this.name = name;
        this.endTime = endTime;
    }

    /**
     * Returns null for a null array. Entries that are not JSON objects are skipped, and missing
     * keys become empty strings through optString.
     */
    public static List<School> parseFromJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<School> schools = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                School school = new School(object.optString(JSON_KEY_SCHOOL_NAME), object.optString(JSON_KEY_END_TIME));
                schools.add(school);
            }
        }
        return schools;
    }

    public JSONObject toJson() {
        // Empty or null fields are omitted, so a School with both fields empty serializes to {}.
        // Null is returned if put throws.
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (!TextUtils.isEmpty(this.name)) {
                object.put(JSON_KEY_SCHOOL_NAME, this.name);
            }
            if (!TextUtils.isEmpty(this.endTime)) {
                object.put(JSON_KEY_END_TIME, this.endTime);
            }
        } catch (JSONException e) {
            object = null;
        }
        return object;
    }

    protected School(Parcel in) {
        // Reads name then endTime, the order in which writeToParcel writes them.
        this.name = in.readString();
        this.endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
