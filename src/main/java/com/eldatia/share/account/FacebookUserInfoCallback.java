/*
 * Turns a Facebook Graph user-info response into profile fields. It then either submits them as a
 * new user's info or imports them once for a returning user. It reads gender, verification,
 * birthday, hometown, schools and work history, uploads the head icon through the fetcher's
 * manager, and then branches on the manager's isFirstLogin flag. The fbImportStatus preference is
 * the shared guard: it is set after a first-login import, and it is checked and set before the
 * one-time import for a returning user.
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
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

final class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookProfileFetcher updater;
    final String token;
    final String uidName;

    FacebookUserInfoCallback(FacebookProfileFetcher updater, String token, String uidName) {
        this.updater = updater;
        this.token = token;
        this.uidName = uidName;
    }

    @Override
    public final void onCompleted(JSONObject response, com.facebook.GraphResponse graphResponse) {
        // When the response is null every field stays null, but the head icon upload and the login
        // branches still run with those nulls.
        String gender = null;
        String isVerified = null;
        String birthday = null;
        String hometown = null;
        List<School> schools = null;
        List<Company> companies = null;
        if (response != null) {
            LogDelegate.error(LoginManager.TAG, "facebook userinfo" + response.toString());
            // optString returns an empty string, not null, for a missing key, so gender and
            // isVerified are non-null whenever there is a response.
            gender = response.optString("gender");
            isVerified = response.optString("is_verified");

            String rawBirthday = response.optString("birthday");
            if (!TextUtils.isEmpty(rawBirthday)) {
                // The birthday is split on slashes and reordered from MM/DD/YYYY to YYYY-MM-DD. A
                // value with fewer than three parts is dropped.
                String[] parts = rawBirthday.split("/");
                if (parts != null && parts.length > 2) {
                    birthday = parts[2] + "-" + parts[0] + "-" + parts[1];
                }

            }

            JSONObject hometownObject = response.optJSONObject("hometown");
            if (hometownObject != null) {
                hometown = hometownObject.optString("name");
            }

            // The lists are created only when there is a response, so an empty list means no
            // usable entries and null means there was no response.
            schools = new ArrayList<>();
            JSONArray educationArray = response.optJSONArray("education");
            if (educationArray != null) {
                for (int i = 0; i < educationArray.length(); i++) {
                    JSONObject object = educationArray.optJSONObject(i);
                    if (object != null) {
                        JSONObject schoolObject = object.optJSONObject("school");
                        // Entries without a school name are skipped. The year is optional and is
                        // passed as null when it is absent.
                        if (schoolObject != null && !TextUtils.isEmpty(schoolObject.optString("name"))) {
                            JSONObject yearObject = object.optJSONObject("year");
                            schools.add(new School(schoolObject.optString("name"), yearObject == null ? null : yearObject.optString("name")));
                        }
                    }
                }
            }

            JSONArray workArray = response.optJSONArray("work");
            companies = new ArrayList<>();
            if (workArray != null) {
                for (int i = 0; i < workArray.length(); i++) {
                    JSONObject object = workArray.optJSONObject(i);
                    if (object != null) {
                        JSONObject employerObject = object.optJSONObject("employer");
                        // An employer name is required. Position and dates stay null unless a
                        // position object is present.
                        if (employerObject != null && !TextUtils.isEmpty(employerObject.optString("name"))) {
                            JSONObject positionObject = object.optJSONObject("position");
                            JSONObject startDateObject = object.optJSONObject("start_date");
                            JSONObject endDateObject = object.optJSONObject("end_date");
                            String positionName = null;
                            String startDate = null;
                            String endDate = null;
                            // The start and end dates are read only inside this check, so a job
                            // that has dates but no position keeps null dates.
                            if (positionObject != null) {
                                positionName = positionObject == null ? null : positionObject.optString("name");
                                startDate = startDateObject == null ? null : startDateObject.optString("name");
                                endDate = endDateObject == null ? null : endDateObject.optString("name");

                            }
                            companies.add(new Company(employerObject.optString("name"), positionName, startDate, endDate));

                        }
                    }
                }
            }
        }
        // The head icon is uploaded for every response, before either login branch runs.
        updater.manager.uploadHeadIcon(
                token,
                uidName);

        // If the config service is unbound, uid stays 0, and the import request below then carries
        // 0.
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (updater.manager.isFirstLogin) {
            updater.manager.urlSwitch = "1";
            String sex;
            // Gender maps to sex codes: null (possible only with a null response) becomes 2,
            // "male" becomes 0, and anything else, including an empty string, becomes 1.
            if (gender == null) {
                sex = "2";
            } else if (TextUtils.equals(gender, "male")) {
                sex = "0";
            } else  {
                sex = "1";
            }
            LoginManager.reportRegistration(token, "fb");
            // The account counts as verified unless the response said exactly "false", so a
            // missing value is treated as verified.
            updater.manager.updateUserInfo(token, uidName, !TextUtils.equals("false", isVerified), sex,
                    birthday, hometown, schools, companies);

            // Marking the import as done keeps the returning-user branch from importing again.
            if (UserSession.getUid() != 0) {
                PrefsHolder.userStatusPrefs.fbImportStatus.set(true);
            }

        } else {
            // The flag is set before the request, so the import happens once even if the fetch
            // fails or the service is unbound.
            if (UserSession.getUid() != 0 && !PrefsHolder.userStatusPrefs.fbImportStatus.get()) {
                PrefsHolder.userStatusPrefs.fbImportStatus.set(true);
                try {
                    ArrayList<String> fetchs = new ArrayList<>();
                    // Only the data6 field is fetched. FbUserInfoUpdater receives it together with
                    // the parsed profile fields.
                    fetchs.add("data6");
                    int[] uids = {uid};
                    UserInfoRequests.fetchUserInfosForUid(uids, fetchs, new FbUserInfoUpdater(this, birthday, hometown, schools, companies));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
