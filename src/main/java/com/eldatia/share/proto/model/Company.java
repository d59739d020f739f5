/*
 * Holds one work-history entry: company name, position, and start and end times, all as strings.
 * It can be built from a JSON array, turned back into a JSON object, or carried in a Parcel. In
 * JSON the name field uses the key company_name.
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

public class Company implements Parcelable, Serializable {

    public String name;
    public String position;
    public String startTime;
    public String endTime;

    private static final long serialVersionUID = 1L;

    private static final String JSON_KEY_COMPANY_NAME = "company_name";
    private static final String JSON_KEY_POSITION = "position";
    private static final String JSON_KEY_START_TIME = "start_time";
    private static final String JSON_KEY_END_TIME = "end_time";

    public Company(String name, String position, String startTime, String endTime) {
        this.name = name;
        this.position = position;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * A null array gives null, not an empty list. Elements that are not JSON objects are skipped,
     * and optString fills any missing key with "", so parsed fields are never null.
     */
    public static List<Company> parseFromJsonArray(JSONArray allCompanyJson) {
        if (allCompanyJson == null) {
            return null;
        }
        List<Company> result = new ArrayList<Company>();

        for (int i = 0; i < allCompanyJson.length(); i++) {
            JSONObject oneCompanyJson = allCompanyJson.optJSONObject(i);
            if (oneCompanyJson != null) {
                result.add(new Company(oneCompanyJson.optString(JSON_KEY_COMPANY_NAME),
                                oneCompanyJson.optString(JSON_KEY_POSITION),
                                oneCompanyJson.optString(JSON_KEY_START_TIME),
                                oneCompanyJson.optString(JSON_KEY_END_TIME)));
            }
        }
        return result;
    }

    /**
     * Fields that are null or empty are left out of the object, so a round trip through
     * parseFromJsonArray turns a null field into "". If put throws a JSONException, the method
     * returns null instead of a partial object.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(name)) {
                json.put(JSON_KEY_COMPANY_NAME, name);
            }
            if (!TextUtils.isEmpty(position)) {
                json.put(JSON_KEY_POSITION, position);
            }
            if (!TextUtils.isEmpty(startTime)) {
                json.put(JSON_KEY_START_TIME, startTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                json.put(JSON_KEY_END_TIME, endTime);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public static final Creator<Company> CREATOR = new CompanyCreator() ;

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one side
     * without the other shifts every field.
     */
    protected Company(Parcel in) {
        this.name = in.readString();
        this.position = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }
}
