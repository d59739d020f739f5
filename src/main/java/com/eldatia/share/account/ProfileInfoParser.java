/*
 * Turns the Graph "me" JSON into birthday, hometown, school and company values. It then asks the
 * user-info service for this uid's stored "data6" field and hands the parsed values to
 * ProfileUpdateCallback, which merges them with that record. The request is made only while the
 * userInfoFetched preference is false, and the flag is set first, so later responses skip it. A
 * null JSON still reaches the uid lookup, with all four values left null.
 */
package com.eldatia.share.account;

import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

final class ProfileInfoParser implements GraphRequest.GraphJSONObjectCallback {
    final FetchProfileRunnable parent;

    ProfileInfoParser(FetchProfileRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onCompleted(JSONObject jSONObject, com.facebook.GraphResponse response) {
        String birthday = null;
        String hometown = null;
        List schools = null;
        List companies = null;
        if (jSONObject != null) {
            LogDelegate.error(FacebookLoginHelper.TAG, "facebook userinfo" + jSONObject.toString());
            String birth = jSONObject.optString("birthday");
            if (!TextUtils.isEmpty(birth)) {
                // The text is split on "/" and read as month/day/year.
                String[] split = birth.split("/");
                if (split != null && split.length > 2) {
                    // Reorders the parts into year-month-day: "07/14/1990" splits to
                    // ["07","14","1990"] and becomes "1990-07-14". A value with two or fewer
                    // parts, such as "07/14", leaves birthday null.
                    birthday = split[2] + "-" + split[0] + "-" + split[1];
                }
            }
            JSONObject hometownObject = jSONObject.optJSONObject("hometown");
            if (hometownObject != null) {
                hometown = hometownObject.optString("name");
            }
            // The lists are created only when JSON is present, so an empty list means no usable
            // entries and null means no JSON.
            schools = new ArrayList();
            JSONArray educationArray = jSONObject.optJSONArray("education");
            if (educationArray != null) {
                for (int i = 0; i < educationArray.length(); i++) {
                    JSONObject item = educationArray.optJSONObject(i);
                    if (item != null) {
                        JSONObject school = item.optJSONObject("school");
                        // Entries without a school object, or with an empty school name, are
                        // skipped. The year stays null when the entry has no year object.
                        if (!(school == null || TextUtils.isEmpty(school.optString("name")))) {
                            String year = null;
                            JSONObject yearObject = item.optJSONObject("year");
                            if (yearObject != null) {
                                year = yearObject.optString("name");
                            }
                            schools.add(new School(school.optString("name"), year));
                        }
                    }
                }
            }
            companies = new ArrayList();
            JSONArray workArray = jSONObject.optJSONArray("work");
            if (workArray != null) {
                for (int i = 0; i < workArray.length(); i++) {
                    JSONObject item = workArray.optJSONObject(i);
                    if (item != null) {
                        JSONObject employer = item.optJSONObject("employer");
                        // As with schools, an entry needs a non-empty employer name. The position,
                        // start and end names each stay null when their object is missing.
                        if (!(employer == null || TextUtils.isEmpty(employer.optString("name")))) {
                            JSONObject position = item.optJSONObject("position");
                            JSONObject start = item.optJSONObject("start_date");
                            JSONObject end = item.optJSONObject("end_date");
                            String positionName = null;
                            String startName = null;
                            String endName = null;
                            if (position != null) {
                                positionName = position.optString("name");
                            }
                            if (start != null) {
                                startName = start.optString("name");
                            }
                            if (end != null) {
                                endName = end.optString("name");
                            }
                            companies.add(new Company(employer.optString("name"), positionName, startName, endName));
                        }
                    }
                }
            }
        }
        // uid stays 0 when the config service is unbound, and the request below then names uid 0.
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!PrefsHolder.userStatusPrefs.userInfoFetched.get()) {
            // The flag is set before the request, so it stays true even when the request below
            // throws for an unbound service.
            PrefsHolder.userStatusPrefs.userInfoFetched.set(true);
            try {
                ArrayList<String> list = new ArrayList<>();
                // Only the data6 field is asked for, the same key ProfileUpdateCallback later
                // writes.
                list.add("data6");
                UserInfoRequests.fetchUserInfosForUid(new int[]{uid}, list, new ProfileUpdateCallback(this, birthday, hometown, schools, companies));
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
