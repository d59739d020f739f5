/*
 * Builds JSON strings for account and profile updates with org.json. composeAuthJson and
 * composeGenderJson wrap their arguments in flat objects. The two third-party composers build one
 * object with entries keyed fb, tw, vk, yt, ig and weibo, each holding a name and a status, plus
 * an optional extra_attr holding birthday, hometown, education and career.
 * composeThirdPartyInfoJson starts from buildExtraJsonObject, which reads every platform's stored
 * values from ConfigServiceProxy, and then overwrites one account's entry.
 * composeThirdPartyInfoJsonFromMaps takes names and statuses from maps and falls back to
 * ConfigServiceProxy key by key. In both composers, a status that is neither passed nor stored
 * becomes "1".
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextUtils;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public final class UserInfoComposer {
    /**
     * Produces an object with auth_type, auth_info and st. For example, 1, "a", "b" gives those
     * three keys with those values. On JSONException it returns null rather than a string.
     */
    public static String composeAuthJson(int authType, String authInfo, String st) {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put("auth_type", authType);
            json.put("auth_info", authInfo);
            json.put("st", st);
            return json.toString();
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Passes only gender and bigHeadUrl to composeGenderJson; the struct must be non-null.
     */
    public static String composeUserInfoJson(UserInfoStruct userInfoStruct) {
        return composeGenderJson(userInfoStruct.gender, userInfoStruct.bigHeadUrl);
    }

    /**
     * Values are put as given. On JSONException the method returns null instead of a string.
     */
    public static String composeGenderJson(String gender, String bigUrl) {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put("gender", gender);
            json.put("bigUrl", bigUrl);
            return json.toString();
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Merges one account's update into the stored state of all platforms. The result always has
     * the stored entries; only updateAccount's entry is rebuilt, with updateAccountUid as its name
     * and a status resolved as below. The other arguments pass through to extra_attr.
     */
    public static String composeThirdPartyInfoJson(String updateAccount, String updateAccountUid, String updateUrlSwitch, String birthday, String hometown, List<School> schools, List<Company> companies) {
        LogDelegate.info("UserInfoComposer", "composeThirdPartyInfoJson updateAccount=" + updateAccount + ", updateAccountUid=" + updateAccountUid + ",  updateUrlSwitch=" + updateUrlSwitch + ", birthday=" + birthday + ", hometown=" + hometown + ", schools=" + schools + ",  companies=" + companies);
        // dataJson is never null, so the method always returns a string even when the override
        // fails.
        JSONObject dataJson = buildExtraJsonObject(birthday, hometown, schools, companies);
        LogDelegate.info("UserInfoComposer", "composeThirdPartyInfoJson data6Json = " + dataJson);
        JSONObject accountJson = new JSONObject();
        try {
            accountJson.put("name", updateAccountUid);
            // savedSwitch stays "" for an account outside the six known keys, so a null
            // updateUrlSwitch then resolves to "1".
            String savedSwitch = "";
            if (TextUtils.equals(updateAccount, "fb")) {
                savedSwitch = ConfigServiceProxy.getFbUrlSwitch();
            } else if (TextUtils.equals(updateAccount, "tw")) {
                savedSwitch = ConfigServiceProxy.getTwUrlSwitch();
            } else if (TextUtils.equals(updateAccount, "vk")) {
                savedSwitch = ConfigServiceProxy.getVkUrlSwitch();
            } else if (TextUtils.equals(updateAccount, "yt")) {
                savedSwitch = ConfigServiceProxy.getYoutubeUrlSwitch();
            } else if (TextUtils.equals(updateAccount, "ig")) {
                savedSwitch = ConfigServiceProxy.getInstagramUrlSwitch();
            } else if (TextUtils.equals(updateAccount, "weibo")) {
                savedSwitch = ConfigServiceProxy.getWeiboUrlSwitch();
            }
            // fall back to the stored switch, then to "1"
            if (updateUrlSwitch == null) {
                // For example, updateAccount "tw" with updateUrlSwitch null takes the stored tw
                // switch, such as "0". An empty stored switch gives "1". A passed value, even "",
                // is kept as it is.
                if (TextUtils.isEmpty(savedSwitch)) {
                    updateUrlSwitch = "1";
                } else {
                    updateUrlSwitch = savedSwitch;
                }
            }
            accountJson.put("status", updateUrlSwitch);
            // This replaces the stored entry for updateAccount, so only that platform's name and
            // status change. A key outside the six adds a further entry.
            dataJson.put(updateAccount, accountJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (YYServiceUnboundException e) {
            LogDelegate.errorWithThrowable("lorlator-app", "composeContactBasicInfoJson parse json failed", e);
            e.printStackTrace();
        }
        return dataJson.toString();
    }

    /**
     * Reads each platform's name and switch from ConfigServiceProxy in a fixed order, with yt
     * taking its name from getSignature. Stored switches are copied as they are, with no "1"
     * default. Any exception stops the build and is logged, and the partly filled object is
     * returned, so later platforms and extra_attr may be absent.
     */
    private static JSONObject buildExtraJsonObject(String birthday, String hometown, List<School> schools, List<Company> companies) {
        JSONObject json = new JSONObject();
        JSONObject fbJson = new JSONObject();
        JSONObject twJson = new JSONObject();
        JSONObject vkJson = new JSONObject();
        JSONObject ytJson = new JSONObject();
        JSONObject igJson = new JSONObject();
        JSONObject weiboJson = new JSONObject();
        try {
            String fbUidName = ConfigServiceProxy.getFbUidName();
            String fbUrlSwitch = ConfigServiceProxy.getFbUrlSwitch();
            fbJson.put("name", fbUidName);
            fbJson.put("status", fbUrlSwitch);
            json.put("fb", fbJson);
            String twUidName = ConfigServiceProxy.getTwUidName();
            String twUrlSwitch = ConfigServiceProxy.getTwUrlSwitch();
            twJson.put("name", twUidName);
            twJson.put("status", twUrlSwitch);
            json.put("tw", twJson);
            String vkUidName = ConfigServiceProxy.getVkUidName();
            String vkUrlSwitch = ConfigServiceProxy.getVkUrlSwitch();
            vkJson.put("name", vkUidName);
            vkJson.put("status", vkUrlSwitch);
            json.put("vk", vkJson);
            String signature = ConfigServiceProxy.getSignature();
            String youtubeUrlSwitch = ConfigServiceProxy.getYoutubeUrlSwitch();
            ytJson.put("name", signature);
            ytJson.put("status", youtubeUrlSwitch);
            json.put("yt", ytJson);
            String instagramUidName = ConfigServiceProxy.getInstagramUidName();
            String instagramUrlSwitch = ConfigServiceProxy.getInstagramUrlSwitch();
            igJson.put("name", instagramUidName);
            igJson.put("status", instagramUrlSwitch);
            json.put("ig", igJson);
            // This only logs the case of an empty ig name with switch "1"; the JSON is left
            // unchanged.
            if (TextUtils.isEmpty(instagramUidName) && TextUtils.equals(instagramUrlSwitch, "1")) {
                Logger.info("ThirdPartyBinding", "UserInfoComposer getJsonDataFromUserInfo igName is null and igSwitch = 1");
            }
            String weiboUidName = ConfigServiceProxy.getWeiboUidName();
            String weiboUrlSwitch = ConfigServiceProxy.getWeiboUrlSwitch();
            weiboJson.put("name", weiboUidName);
            weiboJson.put("status", weiboUrlSwitch);
            json.put("weibo", weiboJson);
            JSONObject extraAttr = new JSONObject();
            // Birthday and hometown are added only when non-empty, so "" and null leave the key
            // out.
            if (!TextUtils.isEmpty(birthday)) {
                extraAttr.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(hometown)) {
                extraAttr.put("hometown", hometown);
            }
            if (schools != null) {
                JSONArray educationArray = new JSONArray();
                Iterator<School> it = schools.iterator();
                while (it.hasNext()) {
                    School school = it.next();
                    // Schools with an empty name are skipped, and so is a null from toJson. For
                    // example, names "X" and "" give an education array of one item.
                    if (!TextUtils.isEmpty(school.name)) {
                        JSONObject schoolJson = school.toJson();
                        if (schoolJson != null) {
                            educationArray.put(schoolJson);
                        }
                    }
                }
                // An array left empty is not added, so a list of all-blank schools adds no
                // education key.
                if (educationArray.length() > 0) {
                    extraAttr.put("education", educationArray);
                }
            }
            if (companies != null) {
                JSONArray careerArray = new JSONArray();
                for (Company company : companies) {
                    // A company is kept if either its position or its name is non-empty. For
                    // example, position "" with name "Y" is kept.
                    if (!TextUtils.isEmpty(company.position) || !TextUtils.isEmpty(company.name)) {
                        JSONObject companyJson = company.toJson();
                        if (companyJson != null) {
                            careerArray.put(companyJson);
                        }
                    }
                }
                if (careerArray.length() > 0) {
                    extraAttr.put("career", careerArray);
                }
            }
            // extra_attr is attached only when it holds at least one key.
            if (extraAttr.length() > 0) {
                json.put("extra_attr", extraAttr);
            }
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("lorlator-app", "composeContactBasicInfoJson parse json failed", e);
        }
        return json;
    }

    /**
     * Unlike composeThirdPartyInfoJson, this lets every platform be overridden. For each key, a
     * name missing from nameMap or mapped to null comes from ConfigServiceProxy. A missing status
     * takes the stored switch, or "1" when that is empty. Any exception, including an unbound
     * service or a null map, returns null instead of partial JSON.
     */
    public static String composeThirdPartyInfoJsonFromMaps(Map<String, String> nameMap, Map<String, String> statusMap, String birthday, String hometown, List<School> schools, List<Company> companies) {
        JSONObject json = new JSONObject();
        JSONObject fbJson = new JSONObject();
        JSONObject twJson = new JSONObject();
        JSONObject vkJson = new JSONObject();
        JSONObject ytJson = new JSONObject();
        JSONObject igJson = new JSONObject();
        JSONObject weiboJson = new JSONObject();
        String result = null;
        try {
            // For example, nameMap {"fb":"a"} and an empty statusMap with an empty stored fb
            // switch give fb with name "a" and status "1".
            String fbName = nameMap.get("fb");
            String fbStatus = statusMap.get("fb");
            if (fbName == null) {
                fbName = ConfigServiceProxy.getFbUidName();
            }
            // The stored switch is read even when statusMap has a value, so an unbound service
            // fails the whole call either way.
            String fbUrlSwitch = ConfigServiceProxy.getFbUrlSwitch();
            if (fbStatus == null) {
                if (TextUtils.isEmpty(fbUrlSwitch)) {
                    fbStatus = "1";
                } else {
                    fbStatus = fbUrlSwitch;
                }
            }
            fbJson.put("name", fbName);
            fbJson.put("status", fbStatus);
            json.put("fb", fbJson);
            String twName = nameMap.get("tw");
            String twStatus = statusMap.get("tw");
            if (twName == null) {
                twName = ConfigServiceProxy.getTwUidName();
            }
            String twUrlSwitch = ConfigServiceProxy.getTwUrlSwitch();
            if (twStatus == null) {
                if (TextUtils.isEmpty(twUrlSwitch)) {
                    twStatus = "1";
                } else {
                    twStatus = twUrlSwitch;
                }
            }
            twJson.put("name", twName);
            twJson.put("status", twStatus);
            json.put("tw", twJson);
            String vkName = nameMap.get("vk");
            String vkStatus = statusMap.get("vk");
            if (vkName == null) {
                vkName = ConfigServiceProxy.getVkUidName();
            }
            String vkUrlSwitch = ConfigServiceProxy.getVkUrlSwitch();
            if (vkStatus == null) {
                if (TextUtils.isEmpty(vkUrlSwitch)) {
                    vkStatus = "1";
                } else {
                    vkStatus = vkUrlSwitch;
                }
            }
            vkJson.put("name", vkName);
            vkJson.put("status", vkStatus);
            json.put("vk", vkJson);
            String ytName = nameMap.get("yt");
            String ytStatus = statusMap.get("yt");
            if (ytName == null) {
                // The yt name falls back to getSignature, matching buildExtraJsonObject.
                ytName = ConfigServiceProxy.getSignature();
            }
            String youtubeUrlSwitch = ConfigServiceProxy.getYoutubeUrlSwitch();
            if (ytStatus == null) {
                if (TextUtils.isEmpty(youtubeUrlSwitch)) {
                    ytStatus = "1";
                } else {
                    ytStatus = youtubeUrlSwitch;
                }
            }
            ytJson.put("name", ytName);
            ytJson.put("status", ytStatus);
            json.put("yt", ytJson);
            String igName = nameMap.get("ig");
            String igStatus = statusMap.get("ig");
            if (igName == null) {
                igName = ConfigServiceProxy.getInstagramUidName();
            }
            String instagramUrlSwitch = ConfigServiceProxy.getInstagramUrlSwitch();
            if (igStatus == null) {
                if (TextUtils.isEmpty(instagramUrlSwitch)) {
                    igStatus = "1";
                } else {
                    igStatus = instagramUrlSwitch;
                }
            }
            igJson.put("name", igName);
            igJson.put("status", igStatus);
            json.put("ig", igJson);
            String weiboName = nameMap.get("weibo");
            String weiboStatus = statusMap.get("weibo");
            if (weiboName == null) {
                weiboName = ConfigServiceProxy.getWeiboUidName();
            }
            String weiboUrlSwitch = ConfigServiceProxy.getWeiboUrlSwitch();
            if (weiboStatus == null) {
                if (TextUtils.isEmpty(weiboUrlSwitch)) {
                    weiboStatus = "1";
                } else {
                    weiboStatus = weiboUrlSwitch;
                }
            }
            weiboJson.put("name", weiboName);
            weiboJson.put("status", weiboStatus);
            json.put("weibo", weiboJson);
            // extra_attr follows the same rules as buildExtraJsonObject: non-empty birthday and
            // hometown, named schools, companies with a position or name, and empty arrays left
            // out.
            JSONObject extraAttr = new JSONObject();
            if (!TextUtils.isEmpty(birthday)) {
                extraAttr.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(hometown)) {
                extraAttr.put("hometown", hometown);
            }
            if (schools != null) {
                JSONArray educationArray = new JSONArray();
                Iterator<School> it = schools.iterator();
                while (it.hasNext()) {
                    School school = it.next();
                    if (!TextUtils.isEmpty(school.name)) {
                        JSONObject schoolJson = school.toJson();
                        if (schoolJson != null) {
                            educationArray.put(schoolJson);
                        }
                    }
                }
                if (educationArray.length() > 0) {
                    extraAttr.put("education", educationArray);
                }
            }
            if (companies != null) {
                JSONArray careerArray = new JSONArray();
                for (Company company : companies) {
                    if (!TextUtils.isEmpty(company.position) || !TextUtils.isEmpty(company.name)) {
                        JSONObject companyJson = company.toJson();
                        if (companyJson != null) {
                            careerArray.put(companyJson);
                        }
                    }
                }
                if (careerArray.length() > 0) {
                    extraAttr.put("career", careerArray);
                }
            }
            if (extraAttr.length() > 0) {
                json.put("extra_attr", extraAttr);
            }
            // Only a fully built object is returned; any failure above skips this line and yields
            // null.
            return json.toString();
        } catch (Exception e) {
            return result;
        }
    }
}
