/*
 * Turns the server's string-keyed user attribute map into a UserInfoStruct and offers small
 * helpers around it. fromMap takes uid from the map and defers to create. create copies plain
 * fields and decodes the JSON-bearing ones (data2, data4, data6, logo, room_info) with private
 * helpers and UserLogoParser. Every key in the lists from getAllFields and getBasicFields is one
 * these parsers read, while parseBirthday and getAvatarUrl read back from a built struct.
 */
package com.eldatia.share.proto.user.userinfo;

import android.text.TextUtils;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.user.UserRelationType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.PhoneNumUtils;
import sg.bigo.log.LogDelegate;

/**
 * An utility class about UserInfoStruct.
 */
public final class UserInfoStructParser {

    public static UserInfoStruct fromMap(Map<String, String> userAttr) {
        // uid is parsed as a long and cast to int, keeping only the low 32 bits; a missing uid
        // becomes 0, and a non-numeric one throws NumberFormatException to the caller.
        int uid = userAttr.get("uid") != null ? (int) Long.parseLong(userAttr.get("uid")) : 0;

        return create(uid, userAttr);
    }


    /**
     * 将服务器返回的map转化成 {@link UserInfoStruct}
     */
    public static UserInfoStruct create(int uid, Map<String, String> attrMap) {
        LogDelegate.debug("CreateUser", "userAttr:" + attrMap);
        UserInfoStruct userInfo = new UserInfoStruct();

        userInfo.uid = uid;
        // One NumberFormatException catch covers the whole body, so a bad number stops filling at
        // that point: a non-numeric yyuid leaves every later field unset, and a bad uptime leaves
        // fb_name and the fields after it unset.
        try {
            if (attrMap.get("yyuid") != null) {
                userInfo.id = (int) Long.parseLong(attrMap.get("yyuid"));
            }
            userInfo.headUrl = attrMap.get("data1");
            userInfo.name = attrMap.get("nick_name");



            String data2 = attrMap.get("data2");
            try {
                if (!TextUtils.isEmpty(data2)) {
                    // optString returns an empty string for a missing key, so an absent gender or
                    // bigUrl becomes empty rather than null; bad JSON is logged and skipped.
                    JSONObject obj = new JSONObject(data2);
                    userInfo.gender = obj.optString("gender");
                    userInfo.bigHeadUrl = obj.optString("bigUrl");
                }
            } catch (JSONException e) {
                LogDelegate.errorWithThrowable("CreateUser", data2, e);
            }

            String data4 = attrMap.get("data4");
            LogDelegate.debug("UserStructUtil", "parseData4(),data4 = " + data4 );
            try {
                // Besides empty input, the literal text NULL in any letter case is treated as no
                // data.
                if (!TextUtils.isEmpty(data4) && !"NULL".equalsIgnoreCase(data4)) {
                    LogDelegate.debug("UserStructUtil", "parseData4(),data4 == NULL"
                            + "NULL".equalsIgnoreCase(data4));
                    JSONObject obj = new JSONObject(data4);
                    userInfo.signature = obj.optString("st");
                    // optInt gives 0 when auth_type is absent or cannot be read as a number.
                    userInfo.authType = obj.optInt("auth_type");
                    userInfo.authInfo = obj.optString("auth_info");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            final String data6 = attrMap.get("data6");
            if (!TextUtils.isEmpty(data6)) {
                try {
                    // A JSONException anywhere in data6 is dropped, so fields set before it stay
                    // and later ones keep their defaults.
                    JSONObject data6Json = new JSONObject(data6);

                    JSONObject fb = data6Json.optJSONObject("fb");
                    JSONObject tw = data6Json.optJSONObject("tw");
                    JSONObject vk = data6Json.optJSONObject("vk");
                    JSONObject yt = data6Json.optJSONObject("yt");
                    JSONObject ig = data6Json.optJSONObject("ig");
                    JSONObject weibo = data6Json.optJSONObject("weibo");

                    // Each network block is optional; when present, its name and status are
                    // copied, as empty strings when those keys are missing.
                    if (fb != null) {
                        userInfo.fbUidName = fb.optString("name");
                        userInfo.fbUrlSwitch = fb.optString("status");
                    }
                    if (tw != null) {
                        userInfo.twUidName = tw.optString("name");
                        userInfo.twUrlSwitch = tw.optString("status");
                    }
                    if (vk != null) {
                        userInfo.vkUidName = vk.optString("name");
                        userInfo.vkUrlSwitch = vk.optString("status");
                    }
                    if (yt != null) {
                        userInfo.ytUidName = yt.optString("name");
                        userInfo.ytUrlSwitch = yt.optString("status");
                    }
                    if (ig != null) {
                        userInfo.igUidName = ig.optString("name");
                        userInfo.igUrlSwitch = ig.optString("status");
                    }
                    if (weibo != null) {
                        userInfo.weiboUidName = weibo.optString("name");
                        userInfo.weiboUrlSwitch = weibo.optString("status");
                    }
                    JSONObject extraAttr = data6Json.optJSONObject("extra_attr");
                    if (extraAttr != null) {
                        userInfo.birthday = extraAttr.optString("birthday");
                        userInfo.hometown = extraAttr.optString("hometown");
                        JSONArray educationArray = extraAttr.optJSONArray("education");
                        if (educationArray != null) {
                            userInfo.schools = School.parseFromJsonArray(educationArray);
                        }
                        JSONArray careerArray = extraAttr.optJSONArray("career");
                        if (careerArray != null) {
                            userInfo.companies = Company.parseFromJsonArray(careerArray);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            userInfo.city = attrMap.get("loc");
            userInfo.middleHeadUrl = attrMap.get("data5");

            // The same logo attribute feeds both the medal URL list and the avatar-deck URL.
            userInfo.medal = UserLogoParser.parseLogoUrls(attrMap.get("logo"));
            userInfo.avatarDeck = UserLogoParser.parseAvatarUrl(attrMap.get("logo"));

            userInfo.midAlbum = attrMap.get("mid_album");
            userInfo.bigAlbum = attrMap.get("big_album");
            userInfo.smallAlbum = attrMap.get("small_album");
            userInfo.webpAlbumJson = attrMap.get("webp_album");
            userInfo.masalaId = parseMasalaId(attrMap);
            userInfo.phone = attrMap.get("telphone");
            // An empty or missing phone becomes an empty string; otherwise the formatted number is
            // used, or the raw value when formatting returns null.
            if (TextUtils.isEmpty(userInfo.phone)) {
                userInfo.phone = "";
            } else {
                String number = PhoneNumUtils.formatNumber(userInfo.phone);
                if (number != null) {
                    userInfo.phone = number;
                }
            }
            String uptime = attrMap.get("uptime");
            if (!TextUtils.isEmpty(uptime)) {
                // A non-numeric uptime throws here and jumps to the outer catch.
                userInfo.uptime = Integer.parseInt(uptime);
            }
            userInfo.fb_name = attrMap.get("fb_name");
            userInfo.ph_name = attrMap.get("ph_name");
            // Without acq_info the relation type is null and its raw string is empty; NeedBlock is
            // copied as it is, or null when absent.
            userInfo.userRelationType = attrMap != null && attrMap.containsKey("acq_info") ? UserRelationType.toUserRelationType(attrMap.get("acq_info")) : null;
            userInfo.userRelationTypeStr = attrMap != null && attrMap.containsKey("acq_info") ? attrMap.get("acq_info") : "";
            userInfo.needBlock = attrMap != null && attrMap.containsKey("NeedBlock") ? attrMap.get("NeedBlock") : null;
            userInfo.roomId = parseRoomId(attrMap);
            userInfo.videoCount = parseVideoCount(attrMap);
        } catch (NumberFormatException e) {
            LogDelegate.errorWithThrowable("CreateUser", "NumberFormatEx", e);
        }

        return userInfo;
    }

    /**
     * Returns 0 when video_nums is absent or not an integer.
     */
    private static int parseVideoCount(Map<String, String> attrMap) {
        int videoCount = 0;
        if (attrMap != null && attrMap.containsKey("video_nums")) {
            try {
                videoCount = Integer.parseInt(attrMap.get("video_nums"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return videoCount;
    }

    /**
     * room_info holds JSON text; room_id is read through JsonHelper with 0 as the fallback, and
     * missing or malformed room_info also yields 0.
     */
    private static long parseRoomId(Map<String, String> attrMap) {
        long roomId = 0;
        if (attrMap != null && attrMap.containsKey("room_info")) {
            try {
                JSONObject jsonObject = new JSONObject(attrMap.get("room_info"));
                roomId = JsonHelper.getLong(jsonObject, "room_id", 0L);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return roomId;
    }

    /**
     * parse the String to Calendar
     *
     * @param birthday the birthday string,such as: yyyy-MM-dd
     * @return the Calendar
     */
    public static Calendar parseBirthday(String birthday) {
        // Example: "1990-05-17" splits into three parts and sets year 1990, month index 4
        // (Calendar months start at 0) and day 17; any other part count gives null.
        if (birthday != null) {
            String[] birthdayArray = birthday.split("-");
            if (birthdayArray.length == 3) {
                // getInstance starts at the current moment, and set leaves its hour, minute and
                // second in place.
                Calendar calendar = Calendar.getInstance();
                // A non-numeric part throws NumberFormatException, which is not caught here.
                calendar.set(Integer.valueOf(birthdayArray[0]), Integer.valueOf(birthdayArray[1]) - 1, Integer.valueOf(birthdayArray[2]));
                return calendar;
            }
        }
        return null;
    }

    private static String parseMasalaId(Map<String, String> attrMap) {
        // Returns user_name only when bit 0 of bind_status is set: "3" gives 3 & 1 = 1, so
        // user_name; "2" gives 0, so null; text that is not an integer counts as 0.
        String readStatus = attrMap.get("bind_status");
        String mymisnoId;
        if (!TextUtils.isEmpty(readStatus)) {
            int bindStatus = 0;
            try {
                bindStatus = Integer.valueOf(readStatus);
            } catch (NumberFormatException ignore) {
            }
            mymisnoId = ((bindStatus & 0x00000001) != 0) ? attrMap.get("user_name") : null;
        } else {
            mymisnoId = null;
        }
        return mymisnoId;
    }

    /**
     * 获取用户头像大图url，如果不存在，则使用中图，如果中图不存在，则使用默认头像url
     *
     * @param user 用户信息
     * @return 头像大图
     */
    public static String getAvatarUrl(UserInfoStruct user) {
        String avatar = null;

        // Tries the big, then the middle, then the small head URL; the result is null when headUrl
        // is null and the other two are empty.
        if (!TextUtils.isEmpty(user.bigHeadUrl)) {
            avatar = user.bigHeadUrl;
        } else if (!TextUtils.isEmpty(user.middleHeadUrl)) {
            avatar = user.middleHeadUrl;
        } else {
            avatar = user.headUrl;
        }
        return avatar;
    }

    /**
     * 获取所有的userinfo fields
     *
     * @return the user infos
     */
    public static List<String> getAllFields() {
        // A new list is built on each call, so callers may add to it or change it.
        List<String> userInfoFields = new ArrayList<String>();
        userInfoFields.add("uid");
        userInfoFields.add("yyuid");
        userInfoFields.add("nick_name");
        userInfoFields.add("data1");
        userInfoFields.add("data2");
        userInfoFields.add("data4");
        userInfoFields.add("data5");
        userInfoFields.add("data6");
        userInfoFields.add("loc");
        userInfoFields.add("user_name");
        userInfoFields.add("bind_status");
        userInfoFields.add("logo");
        userInfoFields.add("mid_album");
        userInfoFields.add("big_album");
        userInfoFields.add("small_album");
        userInfoFields.add("telphone");
        userInfoFields.add("fb_name");

        return userInfoFields;
    }

    public static List<String> getBasicFields(){
        List<String> userInfoFields = new ArrayList<String>();

        // A smaller subset covering identity, nickname, headUrl (data1), data4 and logo.
        userInfoFields.add("uid");
        userInfoFields.add("yyuid");
        userInfoFields.add("user_name");
        userInfoFields.add("bind_status");
        userInfoFields.add("nick_name");
        userInfoFields.add("data1");
        userInfoFields.add("data4");
        userInfoFields.add("logo");
        return userInfoFields;
    }

}
