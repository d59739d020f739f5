/*
 * Static helpers around Firebase Cloud Messaging: checking Play services, switching the messaging
 * service component on or off, reading, validating and deleting the FCM token, caching the
 * advertising id, and forwarding received payloads as broadcasts. enableFcmPush and registerFcm
 * both check isFcmSupported first. registerFcm asks TokenManager to upload only when the current
 * token passes isValidToken, which rejects empty tokens and every entry of invalidTokens. Firebase
 * exceptions are logged and swallowed everywhere except deleteFcmToken, which lets its IOException
 * reach the caller.
 */
package sg.bigo.sdk.push.fcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashSet;

import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class FcmPush {
    /**
     * Non-empty token strings that isValidToken still rejects; the static block below fills the
     * set once, when the class loads.
     */
    private static final HashSet<String> invalidTokens = new HashSet();

    static {
        invalidTokens.add("AP");
        invalidTokens.add("MESSENGER");
        invalidTokens.add("null");
        invalidTokens.add("NULL");
        invalidTokens.add("com.eldatia.share");
    }

    /**
     * When FCM is supported, stores the given token and enables the messaging service. Otherwise
     * it stores an empty token and disables the component. The return value is the support flag.
     */
    public static boolean enableFcmPush(Context context, String token) {
        boolean isSupported = isFcmSupported(context);
        Logger.info("bigo-push", "enableFcmPush:true" + ",support:" + isSupported);
        if (isSupported) {
            PushConfig.setToken(token);
            SystemPropUtil.setComponentEnabled(context, MyFirebaseMessagingService.class, true);
        } else {
            PushConfig.setToken("");
            SystemPropUtil.setComponentEnabled(context, MyFirebaseMessagingService.class, false);
        }
        return isSupported;
    }

    public static boolean isFcmSupported(Context context) {
        boolean support = false;
        try {
            // Any result other than 0, which is success in Play services, counts as unsupported;
            // an exception from the check also leaves support false.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                LogDelegate.error("bigo-push", "FCM is not supported on this device.");
            } else {
                support =true;
            }
        }catch (Exception e){
            LogDelegate.errorWithThrowable("bigo-push","Device not support fcm",e);
        }
        return support;
    }

    public static boolean isValidToken(String uploadFCMToken) {
        // A null or empty token fails the isEmpty test before the set lookup; for example "NULL"
        // is non-empty but is still rejected by the set.
        return !TextUtils.isEmpty(uploadFCMToken) && !invalidTokens.contains(uploadFCMToken);
    }

    public static void registerFcm(Context context) {
        if (isFcmSupported(context)) {
            try {
                // getToken can return null; isValidToken then fails and nothing is uploaded. The
                // upload call takes no token argument.
                String token = FirebaseInstanceId.getInstance().getToken();
                Logger.info("bigo-push", "registerFCM FCM Registration Token: " + token);
                if (isValidToken(token)) {
                    TokenManager.getInstance().uploadTokenToServer();
                }
            } catch (Exception e){
                Logger.errorWithThrowable("bigo-push","registerFCM failed",e);
            }
        }
    }

    public static void fetchAdvertisingId(Context context) {
        // Play services is queried only while no advertising id is cached, so once an id is stored
        // the blocking lookup is skipped.
        if (TextUtils.isEmpty(SystemPropUtil.getAdvertisingId())) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    SystemPropUtil.setAdvertisingId(adInfo.getId());
                }
            } catch (IOException e) {
                LogDelegate.warnWithThrowable("mark", "read advertising id failed", e);
            } catch (GooglePlayServicesNotAvailableException e) {
                LogDelegate.warnWithThrowable("mark", "read advertising id failed", e);
            } catch (GooglePlayServicesRepairableException e) {
                LogDelegate.warnWithThrowable("mark", "read advertising id failed", e);
            } catch (Exception e) {
                LogDelegate.errorWithThrowable("mark", "read advertising id failed", e);
            } catch (Throwable e) {
                LogDelegate.errorWithThrowable("mark", "### read advertising id failed", e);
            }
        }
    }

    public static void handleFcmPushMessage(Context context, Bundle params, int curConnType) {
        Logger.info("bigo-push", "handleFcmPushMessage extras=" + SystemPropUtil.bundleToString(params));
        // The "msg" extra is passed separately alongside the full bundle, with a wake-lock tag
        // that is specific to FCM.
        PushUtil.postBroadcast(context, params.getString("msg"), params, curConnType, "sg.bigo.sdk.push.fcm.wakeLock");
    }

    public static String getCachedToken() {
        String token = "";
        try {
            // Returns "" if Firebase throws, but passes a null from getToken straight through, so
            // callers should test with isEmpty rather than equals.
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            Logger.error("bigo-push", "getCacheToken failed:" + e);
        }
        return token;
    }

    public static void deleteFcmToken() throws IOException {
        // Deletes the Firebase instance id, which invalidates the current token.
        FirebaseInstanceId.getInstance().deleteInstanceId();
    }
}
