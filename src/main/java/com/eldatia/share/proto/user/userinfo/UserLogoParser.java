/*
 * Pulls image URLs out of the JSON text stored in a user's logo attribute: one method gathers
 * every URL of the logo array, the other takes the first URL of the avatar array.
 */
package com.eldatia.share.proto.user.userinfo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserLogoParser {

    public static List<String> parseLogoUrls(String logo) {
        List<String> logoList = new ArrayList<String>();
        if (!TextUtils.isEmpty(logo)) {
            try {
                JSONObject logoArrayJson = new JSONObject(logo);
                // The member is read as text and that text is parsed again as an array, e.g.
                // {"logo":"[{\"url\":\"a\"},{\"url\":\"\"}]"} yields [a]; a JSONException keeps
                // the URLs collected so far.
                JSONArray jsonArray = new JSONArray(logoArrayJson.getString("logo"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject logoJson = jsonArray.getJSONObject(i);
                    String url = logoJson.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        logoList.add(url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return logoList;
    }

    public static String parseAvatarUrl(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            try {
                JSONObject avatarArrayJson = new JSONObject(avatar);
                JSONArray jsonArray = new JSONArray(avatarArrayJson.getString("avatar"));
                // An empty array, a missing key or bad JSON all give null.
                if (jsonArray.length() > 0) {
                    JSONObject avatarJson = jsonArray.getJSONObject(0);
                    return avatarJson.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
