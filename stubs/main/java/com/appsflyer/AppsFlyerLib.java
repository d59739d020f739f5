/*
 * Stand-in for the AppsFlyer SDK (not served): a plain attribution client that reports nothing.
 * Events are only logged; the AppsFlyer id is a random id kept for the install.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * Keeps the listener but never calls it, unlike the AppsFlyer SDK, which delivers conversion
     * data to it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init");
        conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String customerUserId) {
        Log.i(TAG, "setCustomerUserId " + customerUserId);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "sendDeepLinkData " + (activity == null ? null : activity.getIntent()));
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uid", id).apply();
        }
        return id;
    }
}
