/*
 * Copies a server key-value user info map into the AppUserData of a UserInfoStub and persists it
 * with save(). Plain keys such as nick_name, data1, data5 and registertime are copied as they are;
 * telphone and current_phone are parsed as longs, yyuid and bind_status as ints, and data2, data4
 * and data6 hold JSON strings whose fields are spread across many AppUserData members. The
 * bind_status bits decide whether the user name and mail are kept or blanked. A malformed phone
 * falls back to 0, and a JSON parse failure is logged without stopping the rest of the update.
 */
package com.eldatia.share.storage;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.config.AppUserData;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.proto.user.userinfo.UserLogoParser;
import sg.bigo.log.LogDelegate;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoStorageImpl implements UserInfoStorage {
    private Context context;

    public UserInfoStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public void updateUserInfo(UserInfoStub userInfo, AppUserInfoMap infoMap) {
        // Keys missing from the map read as null, so the plain copies below overwrite earlier
        // values with null.
        HashMap<String, String> infos = infoMap.infos;
        LogDelegate.info("like-database", "updateUserInfoToAppUserData:" + infos);
        AppUserData userData = userInfo.getAppUserData();
        String phone = infos.get("telphone");
        // An empty or missing phone, or one that is not a decimal long such as "+86123", is stored
        // as 0.
        if (!TextUtils.isEmpty(phone)) {
            try {
                userData.phoneNo = Long.parseLong(phone);
            } catch (NumberFormatException e) {
                LogDelegate.warnWithThrowable("like-database",
                        "parse phone failed:" + phone, e);
                userData.phoneNo = 0;
            }
        } else {
            userData.phoneNo = 0;
        }

        userData.nickName = infos.get("nick_name");

        userData.url = infos.get("data1");

        userData.middleUrl = infos.get("data5");

        userData.mRegisterTime = infos.get("registertime");

        String yyuid = infos.get("yyuid");
        if (!TextUtils.isEmpty(yyuid)) {
            // A missing or empty yyuid is stored as 0.
            userData.yyUid = (Integer.valueOf(yyuid));
        } else {
            userData.yyUid = (0);
        }

        String loc = infos.get("loc");
        if (!TextUtils.isEmpty(loc)) {
            userData.location = loc;
        } else {
            userData.location = null;
        }

        // Update bind status, account name and email
        String bindStatus = infos.get("bind_status");
        // When bind_status is absent, bigoId and email are left with their earlier values.
        if (!TextUtils.isEmpty(bindStatus)) {
            userData.bindStatus = (Integer.valueOf(bindStatus));

            // Bit 1 keeps user_name as bigoId and bits 2 or 4 keep account_mail as email; a
            // cleared bit stores "". With bindStatus 5 both are kept, with 2 only the email is.
            if ((userData.bindStatus & 1) != 0) {
                userData.bigoId = (infos.get("user_name"));
            } else {
                userData.bigoId = "";
            }
            if ((userData.bindStatus & 4) != 0 || (userData.bindStatus & 2) != 0) {
                userData.email = (infos.get("account_mail"));
            } else {
                userData.email = "";
            }
        }

        String jsonBasicInfo = infos.get("data2");
        if (!TextUtils.isEmpty(jsonBasicInfo)) {
            try {
                // optString returns "" for a missing key, so a present but partial object blanks
                // gender or bigUrl; only the constructor can throw here, so a malformed string
                // leaves both unchanged.
                JSONObject rootObj = new JSONObject(jsonBasicInfo);
                userData.gender = rootObj.optString("gender");
                userData.bigUrl = rootObj.optString("bigUrl");
            } catch (JSONException e) {
                LogDelegate.errorWithThrowable("lorlator-app", "parseContactBasicInfoJson parse json failed:" + jsonBasicInfo, e);
            }
        }

        String jsonAuthInfo = infos.get("data4");
        if (!TextUtils.isEmpty(jsonAuthInfo)) {
            // A leading "null" or "NULL" is cut off before parsing, so "null{...}" becomes "{...}"
            // and a bare "null" becomes "" and is skipped below.
            if ((jsonAuthInfo.startsWith("null") || jsonAuthInfo.startsWith("NULL"))) {
                jsonAuthInfo = jsonAuthInfo.substring("null".length(), jsonAuthInfo.length());
            }
            // Nothing left to parse after stripping the "null" prefix
            if (!TextUtils.isEmpty(jsonAuthInfo)) {
                try {
                    JSONObject rootObj = new JSONObject(jsonAuthInfo);
                    // auth_type defaults to 0 and the strings to "" when their keys are missing.
                    userData.authType = rootObj.optInt("auth_type", 0);
                    userData.authInfo = rootObj.optString("auth_info");
                    userData.signature = rootObj.optString("st");
                } catch (JSONException e) {
                    LogDelegate.errorWithThrowable("lorlator-app", "parseSubUserInfoJson parse json failed:" + jsonAuthInfo, e);
                }
            }
        }

        String jsonThirdPartyInfo = infos.get("data6");
        LogDelegate.info("parser", "parseThirdPartyInfoJson:" + jsonThirdPartyInfo);
        if (!TextUtils.isEmpty(jsonThirdPartyInfo)) {
            try {
                JSONObject rootObj = new JSONObject(jsonThirdPartyInfo);
                JSONObject fb = rootObj.optJSONObject("fb");
                JSONObject tw = rootObj.optJSONObject("tw");
                JSONObject vk = rootObj.optJSONObject("vk");
                JSONObject yt = rootObj.optJSONObject("yt");
                JSONObject ig = rootObj.optJSONObject("ig");
                JSONObject wechat = rootObj.optJSONObject("wechat");
                JSONObject qq = rootObj.optJSONObject("qq");
                JSONObject weibo = rootObj.optJSONObject("weibo");
                // For each of fb, tw, vk, yt, ig and weibo, name and status are set only when that
                // platform's object is present; an absent platform keeps its previous values.
                if (fb != null) {
                    userData.fbUidName = (fb.optString("name"));
                    userData.fbUrlSwitch = (fb.optString("status"));
                    LogDelegate.info("parser", "update fbUidName " + userData.fbUidName);
                }
                if (tw != null) {
                    userData.twUidName = (tw.optString("name"));
                    userData.twUrlSwitch = (tw.optString("status"));
                }
                if (vk != null) {
                    userData.vkUidName = (vk.optString("name"));
                    userData.vkUrlSwitch = (vk.optString("status"));
                }
                if (yt != null) {
                    userData.youtubeUidName = (yt.optString("name"));
                    userData.youtubeUrlSwitch = (yt.optString("status"));
                }
                if (ig != null) {
                    userData.instagramUidName = (ig.optString("name"));
                    userData.instagramUrlSwitch = (ig.optString("status"));
                }
                if (weibo != null) {
                    userData.weiboUidName = (weibo.optString("name"));
                    userData.weiboUrlSwitch = (weibo.optString("status"));
                }
                JSONObject extraAttr = rootObj.optJSONObject("extra_attr");
                // birthday and hometown are replaced whenever extra_attr exists, while schools and
                // companies change only when their arrays are present.
                if (extraAttr != null) {
                    userData.birthday = extraAttr.optString("birthday");
                    userData.hometown = extraAttr.optString("hometown");
                    JSONArray educationJsonArray = extraAttr.optJSONArray("education");
                    if (educationJsonArray != null) {
                        userData.schools = School.parseFromJsonArray(educationJsonArray);
                    }
                    JSONArray companyJsonArray = extraAttr.optJSONArray("career");
                    if (companyJsonArray != null) {
                        userData.companies = Company.parseFromJsonArray(companyJsonArray);
                    }
                }
            } catch (JSONException e) {
                LogDelegate.errorWithThrowable("lorlator-app", "parseThirdPartyInfoJson parse json failed:" + jsonThirdPartyInfo, e);
            }
        }
        // The same logo value feeds both the medal list and the avatar deck parsers.
        userData.medal = UserLogoParser.parseLogoUrls(infos.get("logo"));
        userData.avatarDeck = UserLogoParser.parseAvatarUrl(infos.get("logo"));

        String current_phone = infos.get("current_phone");
        // Parsed like telphone: empty, missing or non-numeric values store 0.
        if (!TextUtils.isEmpty(current_phone)) {
            try {
                userData.curPhoneOnSvr = Long.parseLong(current_phone);
            } catch (NumberFormatException e) {
                LogDelegate.warnWithThrowable("like-database",
                        "parse phone failed:" + current_phone, e);
                userData.curPhoneOnSvr = 0;
            }
        } else {
            userData.curPhoneOnSvr = 0;
        }

        userData.small_album = infos.get("small_album");
        userData.mid_album = infos.get("mid_album");
        userData.big_album = infos.get("big_album");

        // Persists only after every field above has been assigned, so a single save carries the
        // whole update.
        userData.save();
    }

    @Override
    public void setUserLevel(UserInfoStub userInfo, int level) {
        AppUserData userData = userInfo.getAppUserData();
        // Only the level changes before saving; the other fields stay as they were.
        userData.userLevel = level;
        userData.save();
    }

    @Override
    public void updateUserInfos(HashMap<Integer, AppUserInfoMap> infoMaps) {
        LogDelegate.debug("like-database", "IStorage.updateUserInfos:" + infoMaps);
    }
}
