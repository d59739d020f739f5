package com.eldatia.share.utils.prefs;

import android.content.SharedPreferences;

import java.util.Set;

import sg.bigo.common.AppContextHolder;

/**
 * Reads and writes single values of the app's multi-process preference files. The last argument
 * of each call names the value's type: 0 int, 1 long, 2 float, 3 String, 4 boolean, 5 String set.
 * Calls without a file name use {@link #DEFAULT_FILE}.
 */
public final class PrefsHelper {

    public static final String DEFAULT_FILE = "app_status";

    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_BOOLEAN = 4;
    public static final int TYPE_STRING_SET = 5;

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(String file) {
        // A new instance on every call. Nothing is cached here, so each read and write goes to the
        // provider.
        return MultiprocessSharedPreferences.getSharedPreferences(AppContextHolder.getContext(), file);
    }

    public static void putValue(String key, Object value, int type) {
        putValue(DEFAULT_FILE, key, value, type);
    }

    @SuppressWarnings("unchecked")
    public static void putValue(String file, String key, Object value, int type) {
        SharedPreferences.Editor editor = prefs(file).edit();
        switch (type) {
            case TYPE_INT:
                // Any boxed number is accepted and narrowed. For example, 2147483648L is stored as
                // -2147483648.
                editor.putInt(key, ((Number) value).intValue());
                break;
            case TYPE_LONG:
                editor.putLong(key, ((Number) value).longValue());
                break;
            case TYPE_FLOAT:
                editor.putFloat(key, ((Number) value).floatValue());
                break;
            case TYPE_STRING:
                // A null String removes the key. A null number or boolean throws
                // NullPointerException, and a value of the wrong class throws ClassCastException.
                editor.putString(key, (String) value);
                break;
            case TYPE_BOOLEAN:
                editor.putBoolean(key, (Boolean) value);
                break;
            case TYPE_STRING_SET:
                editor.putStringSet(key, (Set<String>) value);
                break;
            default:
                throw new IllegalArgumentException("unknown pref type " + type);
        }
        // apply returns no result. Use getEditor and commit when the outcome matters.
        editor.apply();
    }

    public static Object getValue(String key, Object defValue, int type) {
        return getValue(DEFAULT_FILE, key, defValue, type);
    }

    /**
     * Returns the stored value as the type named, or defValue (converted to that type) when the key
     * is not stored.
     */
    @SuppressWarnings("unchecked")
    public static Object getValue(String file, String key, Object defValue, int type) {
        SharedPreferences sp = prefs(file);
        switch (type) {
            case TYPE_INT:
                // defValue is narrowed the same way, so a Long default works for an int read. A
                // null default throws.
                return sp.getInt(key, ((Number) defValue).intValue());
            case TYPE_LONG:
                return sp.getLong(key, ((Number) defValue).longValue());
            case TYPE_FLOAT:
                return sp.getFloat(key, ((Number) defValue).floatValue());
            case TYPE_STRING:
                return sp.getString(key, (String) defValue);
            case TYPE_BOOLEAN:
                return sp.getBoolean(key, (Boolean) defValue);
            case TYPE_STRING_SET:
                // Returns the provider's copy, or defValue itself when the key is absent.
                return sp.getStringSet(key, (Set<String>) defValue);
            default:
                throw new IllegalArgumentException("unknown pref type " + type);
        }
    }

    /**
     * One editor can batch several values into a single provider call.
     */
    public static SharedPreferences.Editor getEditor(String file) {
        return prefs(file).edit();
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
