/*
 * Reads, builds and clears third-party login data in the "login_sharepref" preferences file.
 * userInfoToJson turns a UserInfo3rd into a JSON string with the uid replaced by its MD5 hash, and
 * getThirdUserInfo parses the JSON string stored under "current_user_3rd_info" back into a
 * UserInfo3rd. clearLoginInfo empties the same file, which also drops the value written by
 * setLoginType.
 */
package com.eldatia.share.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldatia.share.utils.DeviceInfoUtils;
import sg.bigo.log.LogDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginThirdPrefs {

    private static final String KEY_CURRENT_USER_INFO = "current_user_3rd_info";
    private static final String KEY_USER_3RD_ID = "uid";
    private static final String KEY_USER_3RD_NICKNAME = "nickname";
    private static final String KEY_USER_3RD_AVATAR_URL = "avatarUrl";

    private static final String KEY_CURRENT_LOGIN_TYPE = "the_current_login_type";

    /**
     * A plain holder for the uid, nickname and avatar URL read from or written as JSON; fields may
     * be null or empty.
     */
    public static final class UserInfo3rd {
        public String uid;
        public String nickname;
        public String avatarUrl;

        @Override
        public final String toString() {
            return "UserInfo3rd{uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    '}';
        }
    }

    public static void clearLoginInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("login_sharepref", Context.MODE_PRIVATE).edit();
        // clear() drops every key in "login_sharepref", including the stored user info and the
        // login type.
        editor.clear();
        editor.apply();
    }

    public static String userInfoToJson(UserInfo3rd userInfo) {
        JSONObject json = new JSONObject();

        try {
            // The uid is stored as DeviceInfoUtils.md5 of the raw id, so a parsed UserInfo3rd
            // holds the hash, not the original uid.
            json.putOpt(KEY_USER_3RD_ID, DeviceInfoUtils.md5(userInfo.uid));
            json.putOpt(KEY_USER_3RD_NICKNAME, userInfo.nickname);
            // putOpt skips null values, so a null nickname or avatar leaves that key out of the
            // JSON.
            json.putOpt(KEY_USER_3RD_AVATAR_URL, userInfo.avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogDelegate.debug("LoginThirdSharePref", "userInfo3rd2Json:" + json.toString());
        return json.toString();
    }

    public static UserInfo3rd getThirdUserInfo(Context ctx) {
        // An absent entry is read as "", which parses to a UserInfo3rd whose fields are all null.
        UserInfo3rd userInfo3rd = parseUserInfo3rd(
                ctx.getSharedPreferences("login_sharepref", Context.MODE_PRIVATE)
                        .getString(KEY_CURRENT_USER_INFO, ""));
        LogDelegate.debug("LoginThirdSharePref", "getUserInfo3rd :" + userInfo3rd);
        // Returns null when both nickname and avatar are empty, even if a uid was parsed.
        if(TextUtils.isEmpty(userInfo3rd.nickname) && TextUtils.isEmpty(userInfo3rd.avatarUrl)) {
            userInfo3rd = null;
        }
        return userInfo3rd;
    }

    private static UserInfo3rd parseUserInfo3rd(String jsonStr) {
        UserInfo3rd userInfo3rd = new UserInfo3rd();
        // On empty input or malformed JSON, the fields stay null; for a missing key, optString
        // gives "".
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                userInfo3rd.uid = json.optString(KEY_USER_3RD_ID);
                userInfo3rd.nickname = json.optString(KEY_USER_3RD_NICKNAME);
                userInfo3rd.avatarUrl = json.optString(KEY_USER_3RD_AVATAR_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return userInfo3rd;
    }

    /**
     * Stored in the same file that clearLoginInfo empties, so a clear also drops this type.
     */
    public static void setLoginType(Context ctx, int type) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("login_sharepref", Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_CURRENT_LOGIN_TYPE, type);
        editor.apply();
    }
}
