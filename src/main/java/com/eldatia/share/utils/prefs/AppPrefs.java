/*
 * Static getters and setters for scattered app settings, each delegating to PrefsHelper with a
 * key, a default and a type tag. Most go to PrefsHelper's default store, while a few name a store
 * file first ("PREF_LOGIN", "https_proto_config"). Several keys are built at call time by
 * appending an id, so one method family covers many entries. The casts on the returned values
 * assume PrefsHelper returns the boxed type that matches the type tag.
 */
package com.eldatia.share.utils.prefs;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors for assorted app settings stored through {@link PrefsHelper}.
 */

final public class AppPrefs {

    /**
     * The four push keys are public so other code can name the same entries; they are all written
     * with TYPE_BOOLEAN.
     */
    public static final String KEY_PUSH_FOLLOW = "push_follow";
    public static final String KEY_PUSH_COMMENT = "push_comment";
    public static final String KEY_PUSH_LIKES = "push_likes";
    public static final String KEY_PUSH_FOLLOWER_POST = "push_follower_post";

    //bind phone dialog login failed counts
    private static final String KEY_PHONE_LOGIN_FAIL_TIPS_COUNT = "KEY_PHONE_LOGIN_FAIL_TIPS_COUNT";

    public static void setPushFollow(boolean enabled) {
        PrefsHelper.putValue(KEY_PUSH_FOLLOW, Boolean.valueOf(enabled), PrefsHelper.TYPE_BOOLEAN);
    }
    
    /**
     * Passes true as the default, so push-on-follow reads as enabled when nothing was stored.
     */
    public static boolean isPushFollow() {
        return ((Boolean) PrefsHelper.getValue(KEY_PUSH_FOLLOW, Boolean.valueOf(true), PrefsHelper.TYPE_BOOLEAN)).booleanValue();
    }

    public static void setPushComment(boolean enabled) {
        PrefsHelper.putValue(KEY_PUSH_COMMENT, Boolean.valueOf(enabled), PrefsHelper.TYPE_BOOLEAN);
    }

    public static void setPushLikes(boolean enabled) {
        PrefsHelper.putValue(KEY_PUSH_LIKES, Boolean.valueOf(enabled), PrefsHelper.TYPE_BOOLEAN);
    }

    public static void setPushFollowerPost(boolean enabled) {
        PrefsHelper.putValue(KEY_PUSH_FOLLOWER_POST, Boolean.valueOf(enabled), PrefsHelper.TYPE_BOOLEAN);
    }

    public static void setLoginFailTipsCount(int count) {
        // Unlike the other setters here, this one names the "PREF_LOGIN" store, so its value does
        // not sit beside the push flags.
        PrefsHelper.putValue("PREF_LOGIN", KEY_PHONE_LOGIN_FAIL_TIPS_COUNT, Integer.valueOf(count), PrefsHelper.TYPE_INT);
    }

    public static final String KEY_APP_INSTALL_REPORT = "KEY_APP_INSTALL_REPORT";
    public static boolean isAppInstallReport() {
        // The default false is autoboxed, and the returned Boolean is unboxed on return.
        return (Boolean) PrefsHelper.getValue(KEY_APP_INSTALL_REPORT, false , PrefsHelper.TYPE_BOOLEAN);
    }

    public static final String KEY_STOP_GET_VLOGPUSH = "stop_get_vlogpush";

    public static void setStopGetVlogPush(boolean stop) {
        PrefsHelper.putValue(KEY_STOP_GET_VLOGPUSH, Boolean.valueOf(stop), PrefsHelper.TYPE_BOOLEAN);
    }
    
    private static final String KEY_ENABLE_HTTP_URIS = "key_enable_http_uris";
    public static ArrayList<Integer> getEnabledHttpUris() {
        // Reads a string set from the "https_proto_config" store, with an empty HashSet as the
        // default, so an absent entry yields an empty list.
        Set<String> set = (Set<String>) PrefsHelper.getValue("https_proto_config", KEY_ENABLE_HTTP_URIS, new HashSet(), PrefsHelper.TYPE_STRING_SET);
        ArrayList<Integer> result = new ArrayList<>();
        for (String s: set) {
            try {
                // Entries that do not parse as ints are logged and skipped; for a stored set {"1",
                // "x", "3"} the list holds 1 and 3, in the set's iteration order.
                result.add(Integer.parseInt(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long getLastConnectTime(int proto) {
        // The key carries the protocol number, so proto 2 reads "k_c_t_2" and each protocol keeps
        // its own timestamp.
        return (Long) PrefsHelper.getValue("k_c_t_" + proto, 0, PrefsHelper.TYPE_LONG);
    }

    public static void recordConnectTime(int proto) {
        // Stores wall-clock milliseconds under the same per-protocol key that getLastConnectTime
        // reads.
        PrefsHelper.putValue("k_c_t_" + proto, System.currentTimeMillis(), PrefsHelper.TYPE_LONG);
    }

    public static void resetConnectTime(int proto) {
        // Writes 0, the same value getLastConnectTime passes as its default.
        PrefsHelper.putValue("k_c_t_" + proto, 0, PrefsHelper.TYPE_LONG);
    }

    public static String getLanguageSetting() {
        return (String) PrefsHelper.getValue("key_language_setting", "", PrefsHelper.TYPE_STRING);
    }

    public static boolean hasLanguageSetting() {
        // Trims before comparing, so a value of only spaces counts as no setting.
        return !getLanguageSetting().trim().equals("");
    }

    public static boolean isIndiaEnglish() {
        // Lower-cases before comparing, so "EN" and "En" also match "en"; an absent value falls
        // back to the default and gives false.
        return ((String) PrefsHelper.getValue("key_india_language_setting", "", PrefsHelper.TYPE_STRING)).toLowerCase().equals("en");
    }

    public static int getFirstTimeOfflinePage(int pageId) {
        // Per-page key: pageId 5 reads "k_first_time_offline_page_5", with 0 when nothing is
        // stored.
        return (Integer) PrefsHelper.getValue("k_first_time_offline_page_" + pageId, 0, PrefsHelper.TYPE_INT);
    }

    public static void setFirstTimeOfflinePage(int pageId, int count) {
        PrefsHelper.putValue("k_first_time_offline_page_" + pageId, count, PrefsHelper.TYPE_INT);
    }

    public static int getLastUsedEntry() {
        // Returns -1 when no entry is stored.
        return (Integer) PrefsHelper.getValue("key_last_used_entry", -1, PrefsHelper.TYPE_INT);
    }

    public static void setPushSilenceStartTime(int time) {
        PrefsHelper.putValue("key_push_silence_start_time", time, PrefsHelper.TYPE_INT);
    }

    public static void setPushSilenceEndTime(int time) {
        PrefsHelper.putValue("key_push_silence_end_time", time, PrefsHelper.TYPE_INT);
    }
}
