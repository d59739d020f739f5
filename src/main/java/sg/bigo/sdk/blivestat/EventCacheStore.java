/*
 * Reads and clears string values in the "BLivePreference" shared preferences. It also restores a
 * Java-serialized list of common events, stored Base64-encoded in "GeneralEventsPref" under
 * "common_events" plus a tag. loadCachedEvents and clearCachedEvents build the key the same way,
 * so clearing a tag removes exactly what loading reads.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;

/**
 * cached common events and preference helpers
 */
public final class EventCacheStore {

    public static String getPreference(Context context, String key) {
        // Returns null when the key was never stored.
        return context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void clearPreference(Context context, String key) {
        // Putting a null string removes the key in SharedPreferences; apply writes to disk
        // asynchronously.
        context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit().putString(
                key, null).apply();
    }

    /**
     * Returns null when the context is null, when nothing is stored, or when decoding or
     * deserializing fails. The element types are not checked here, so a wrong element type only
     * shows up when the caller reads the list.
     */
    public static List<BigoCommonEvent> loadCachedEvents(Context context, String tag) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("GeneralEventsPref", Context.MODE_PRIVATE);
        String preferenceString = preferences.getString("common_events" + tag, null);
        if (TextUtils.isEmpty(preferenceString)) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        List list;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the Exception
            // handler below turns that into a null result.
            byte[] decode = Base64.decode(preferenceString, Base64.DEFAULT);
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decode));
            list = (List) objectInputStream.readObject();
        } catch (Exception e) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
        // This is reached only after a successful read, so the stream is non-null here.
        try {
            objectInputStream.close();
        } catch (IOException e) {
        }
        return list;
    }

    public static void clearCachedEvents(Context context, String tag) {
        if (context != null) {
            context.getSharedPreferences("GeneralEventsPref", Context.MODE_PRIVATE).edit().remove("common_events" + tag).apply();
        }
    }

}
