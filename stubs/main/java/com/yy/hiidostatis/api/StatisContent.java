// Stand-in for the unserved third-party stats SDK: the ordered key/value fields of one report.
package com.yy.hiidostatis.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public StatisContent() {
    }

    public synchronized void put(String key, String value) {
        this.fields.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public synchronized String get(String key) {
        return this.fields.get(key);
    }

    /** Adds the other content's fields; a field present on both sides is replaced only when replace is true. */
    public synchronized void putContent(StatisContent other, boolean replace) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, String> e : other.copyFields().entrySet()) {
            if (replace || !this.fields.containsKey(e.getKey())) {
                this.fields.put(e.getKey(), e.getValue());
            }
        }
    }

    public synchronized Map<String, String> copyFields() {
        return new LinkedHashMap<>(this.fields);
    }

    /** Form-encoded text of the fields, in the order they were put. */
    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : this.fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
