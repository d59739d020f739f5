/*
 * HashMap of string pairs that implements the report builder, drops pairs with empty keys or null
 * values, and forwards itself to StatisSdk as a deferred or immediate general event.
 */
package sg.bigo.sdk.blivestat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GNStatReportWrapper extends HashMap<String, String> implements GNStatReport {

    @Override
    public GNStatReport putData(String key, String value) {
        // A null or empty key, or a null value, is skipped silently; an empty-string value is
        // kept.
        if (!TextUtils.isEmpty(key) && value != null) {
            super.put(key, value);
        }
        return this;
    }

    public GNStatReport putMap(Map<String, String> maps) {
        if (maps != null) {
            super.putAll(maps);
        }
        return this;
    }

    @Override
    public void reportDefer(String eventId) {
        // Nothing is sent when the event id is empty or no pair has been added; the same check
        // guards reportImmediately.
        if (!TextUtils.isEmpty(eventId) && size() > 0) {
            StatisSdk.getInstance().reportGeneralEventDefer(eventId, this);
        }
    }

    // 立即上报
    public void reportImmediately(String eventId) {
        if (!TextUtils.isEmpty(eventId) && size() > 0) {
            StatisSdk.getInstance().reportGeneralEventImmediately(eventId, this);
        }
    }

}
