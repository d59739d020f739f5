package sg.bigo.sdk.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import sg.bigo.log.LogDelegate;

/**
 * The stored device record: the device id, when the record was made (ctime, 0 = no record yet) and
 * the history of device info records as JSON, newest first. Kept in the "device_fingerprint"
 * preferences.
 */
final class DFData {
    private static final String PREFS = "device_fingerprint";
    String devId;
    long ctime;
    /**
     * JSON strings, newest first. Null when nothing is stored or the stored history is unreadable.
     */
    LinkedList dfs;

    DFData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.devId = prefs.getString("dev_id", null);
        this.ctime = prefs.getLong("ctime", 0L);
        String history = prefs.getString("dfs", null);
        // No stored history leaves dfs null, the same as an unreadable one.
        if (history != null) {
            try {
                JSONArray array = new JSONArray(history);
                this.dfs = new LinkedList();
                for (int i = 0; i < array.length(); i++) {
                    this.dfs.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Bad JSON is logged and treated as no history; devId and ctime are still loaded.
                LogDelegate.warnWithThrowable("DeviceId", "stored device history unreadable", e);
                this.dfs = null;
            }
        }
    }

    /**
     * Starts a new record for the given id, whose history holds just the given device.
     */
    final void reset(String deviceId, DeviceInfo info) {
        this.devId = deviceId;
        this.ctime = System.currentTimeMillis();
        this.dfs = new LinkedList();
        // A null or empty info JSON gives an empty history, not a null one.
        String json = info == null ? null : info.toJson();
        if (json != null && json.length() > 0) {
            this.dfs.add(json);
        }
    }

    final void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("dev_id", this.devId);
        editor.putLong("ctime", this.ctime);
        // A null history removes the key, so the next load sees no history either.
        if (this.dfs != null) {
            JSONArray array = new JSONArray();
            for (Object item : this.dfs) {
                array.put(item);
            }
            editor.putString("dfs", array.toString());
        } else {
            editor.remove("dfs");
        }
        // apply writes to disk in the background; reads in this process see the new values at
        // once.
        editor.apply();
    }
}
