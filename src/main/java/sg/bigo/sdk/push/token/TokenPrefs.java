/*
 * Reads and writes push-token settings in the "bigosdk_push" shared preferences and picks which
 * token source to use. Sources are numbered 1, 2 and 3, and -1 means none is usable. Source 1 is
 * the FCM token, read live from Firebase instead of from preferences. All writes use apply, so
 * they reach disk asynchronously.
 */
package sg.bigo.sdk.push.token;

import android.text.TextUtils;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.sdk.push.fcm.FcmPush;
import sg.bigo.svcapi.util.SystemPropUtil;

final class TokenPrefs {
    static void saveUploadedType(int tokenSrc) {
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putInt("uploaded_type", tokenSrc).apply();
    }

    static String getSavedToken(int type) {
        String key = "save_token_type_" + type;
        // Type 1 skips preferences; other types read "save_token_type_<type>" and default to "".
        return 1 == type ? FcmPush.getCachedToken() : PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).getString(key, "");
    }

    static void saveDeleteUid(int uid) {
        // Masking stores the int as an unsigned value; for example -1 is saved as 4294967295.
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putLong("delete_uid", ((long) uid) & 4294967295L).apply();
    }

    static void saveInvalidTokenFlag(boolean value) {
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putBoolean("invalid_token_existed_this_device_uidd", value).apply();
    }

    /**
     * Returns FCM (1) first when the operator is outside 460, an FCM token exists and FCM is
     * available. Otherwise it returns 2 when configured with a source-2 token, then 3 when wake is
     * enabled with a source-3 token, then 1 when FCM is available with a token, and -1 when none
     * applies. For example, operator "46001" with no source-2 token falls to the fallback chain.
     */
    static int selectTokenType() {
        int tokenSrc = 1;
        int networkType = 1;
        String operator = SystemPropUtil.getNetworkOperator(PushUtil.getContext());
        // 460 is the mobile country code of mainland China
        if (TextUtils.isEmpty(operator) || !operator.startsWith("460")) {
            // An empty operator, such as on a device with no SIM, also counts as outside 460.
            networkType = 0;
        }
        if (networkType == 0 && !TextUtils.isEmpty(getSavedToken(1)) && PushConfig.isFcmAvailable(PushUtil.getContext())) {
            tokenSrc = 1;
        } else if (!PushConfig.isConfigured() || TextUtils.isEmpty(getSavedToken(2)) || !PushConfig.isConfigured()) {
            tokenSrc = -1;
            if (PushConfig.isWakeEnabled() && !TextUtils.isEmpty(getSavedToken(3)) && PushConfig.isWakeEnabled()) {
                tokenSrc = 3;
            } else if (PushConfig.isFcmAvailable(PushUtil.getContext()) && !TextUtils.isEmpty(getSavedToken(1))) {
                tokenSrc = 1;
            }
        } else {
            // Reached only when PushConfig is configured and the source-2 token is non-empty.
            tokenSrc = 2;
        }
        return tokenSrc;
    }

    static void saveTokenReportTime(long timestamp) {
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putLong("token_report_ts", timestamp).apply();
    }
}
