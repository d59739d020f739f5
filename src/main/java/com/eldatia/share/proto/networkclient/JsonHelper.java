/*
 * Converts between JSON and plain values for request and response objects. Writers turn null
 * strings, lists and maps into empty values so the key is still written. String maps are stored as
 * an array of objects with "key" and "value" fields, which getMap reads back. Readers take each
 * value as text and parse it. On a missing or malformed field they fall back to a default or zero
 * instead of throwing, and print the stack trace of what they swallow.
 */
package com.eldatia.share.proto.networkclient;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    public static void putStringOrEmpty(JSONObject object, String key, String value) throws
            JSONException {
        // A null value is stored as the empty string, so the key is still written.
        if (value == null) {
            value = "";
        }
        object.put(key, value);
    }

    public static <R> void putList(JSONObject object, String key, List<R> list) throws JSONException {
        JSONArray array = new JSONArray();
        // A null or empty list writes an empty array; elements are added unconverted.
        if (list != null && list.size() > 0) {
            for (R obj : list) {
                array.put(obj);
            }
        }
        object.put(key, array);
    }

    public static void putStringMap(JSONObject object, String key, Map<String, String> map) throws
            JSONException {
        JSONArray array = new JSONArray();
        if (map != null && map.size() > 0) {
            // Each entry becomes {"key":k,"value":v} with a null value written as ""; an entry
            // that fails to encode is skipped and the rest are still written.
            for (String k : map.keySet()) {
                try {
                    String v = map.get(k);
                    if (v == null) {
                        v = "";
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", k);
                    jsonObject.put("value", v);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        object.put(key, array);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        try {
            // A missing key throws JSONException, which the outer catch turns into the default; an
            // empty string also keeps the default.
            String s = json.getString(key);
            if (!TextUtils.isEmpty(s)) {
                try {
                    defaultValue = Long.parseLong(s);
                } catch (NumberFormatException e) {
                    BigInteger bigInteger = new BigInteger(s);
                    defaultValue = bigInteger.bitLength() <= 64 ? bigInteger.longValue() :
                            defaultValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        try {
            String s = json.getString(key);
            if (!TextUtils.isEmpty(s)) {
                // Parsed as a long and then narrowed, so out-of-range text wraps: "4294967297"
                // gives 1. Missing, empty or non-numeric input gives 0.
                return (int) Long.parseLong(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static byte getByte(JSONObject json, String key) {
        try {
            String s = json.getString(key);
            if (!TextUtils.isEmpty(s)) {
                // Same narrowing as getInt: "300" gives 44, and any failure gives 0.
                return (byte) Long.parseLong(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fills the caller's raw map from the array written by putStringMap. Keys may be Byte, Short,
     * Integer, Long or String. Values may be those types, or a class with a no-arg constructor
     * implementing JsonUnmarshallable, whose value string is parsed as nested JSON.
     */
    public static <K, T> void getMap(JSONObject json, String key, Map map, Class<K> keyCls,
            Class<T> valCls) {
        if (map == null) {
            return;
        }
        JSONArray array;
        try {
            // A missing key or a non-array value lands in the outer catch, leaving the map
            // unchanged.
            array = json.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                Object next = array.get(i);
                try {
                    // Elements that are not JSON objects are skipped silently.
                    if (next instanceof JSONObject) {
                        JSONObject obj = (JSONObject) next;
                        String sKey = obj.getString("key");
                        String sValue = obj.getString("value");
                        // A key class outside the five handled leaves k null, so the entry is
                        // dropped at the null check below.
                        K k = null;
                        if (keyCls == Byte.class) {
                            k = (K) Byte.valueOf(Byte.parseByte(sKey));
                        } else if (keyCls == Short.class) {
                            k = (K) Short.valueOf(Short.parseShort(sKey));
                        } else if (keyCls == Integer.class) {
                            k = (K) Integer.valueOf(Integer.parseInt(sKey));
                        } else if (keyCls == Long.class) {
                            k = (K) Long.valueOf(Long.parseLong(sKey));
                        } else if (keyCls == String.class) {
                            k = (K) sKey;
                        }
                        T v = null;
                        if (valCls == Byte.class) {
                            v = (T) Byte.valueOf(Byte.parseByte(sValue));
                        } else if (valCls == Short.class) {
                            v = (T) Short.valueOf(Short.parseShort(sValue));
                        } else if (valCls == Integer.class) {
                            v = (T) Integer.valueOf(Integer.parseInt(sValue));
                        } else if (valCls == Long.class) {
                            v = (T) Long.valueOf(Long.parseLong(sValue));
                        } else if (valCls == String.class) {
                            v = (T) sValue;
                        } else {
                            // Other value classes are built reflectively. A parse, instantiation
                            // or type failure throws into the per-entry catch, so only that entry
                            // is lost.
                            v = valCls.newInstance();
                            if (v instanceof JsonUnmarshallable) {
                                obj = new JSONObject(sValue);
                                ((JsonUnmarshallable) v).unMarshallJson(obj);
                            } else {
                                throw new IllegalStateException("unMarshall Map but unknown value type: " + valCls.getName());
                            }
                        }
                        if (k != null && v != null) {
                            map.put(k, v);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one new cls instance per array element, each filled by unMarshallJson. A null list,
     * or a missing or null key, leaves the list untouched.
     */
    public static <T> void getList(JSONObject json, String key, List<T> list, Class<T> cls) {
        if (list == null || json.isNull(key)) {
            return;
        }
        try {
            JSONArray array = json.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                T v = cls.newInstance();
                if (v instanceof JsonUnmarshallable) {
                    // A JSONException stops the loop and keeps the items already added. A
                    // ClassCastException from a non-object element, and the IllegalStateException
                    // below, are not caught here and reach the caller.
                    JSONObject object = (JSONObject) array.get(i);
                    ((JsonUnmarshallable) v).unMarshallJson(object);
                    list.add(v);
                } else {
                    throw new IllegalStateException("unMarshall Map but unknown value type: " + cls.getName());
                }
            }
        } catch (JSONException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }
}
