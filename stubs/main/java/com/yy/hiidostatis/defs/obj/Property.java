// Stand-in for the unserved third-party stats SDK: named string values attached to a custom event.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public synchronized void putString(String key, String value) {
        if (key != null) {
            this.values.put(key, value);
        }
    }

    public synchronized Map<String, String> getValues() {
        return new LinkedHashMap<>(this.values);
    }

    /** "k1=v1,k2=v2", each part URL-encoded. */
    public synchronized String getResult() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : this.values.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(EventInfo.encode(e.getKey())).append('=').append(EventInfo.encode(e.getValue()));
        }
        return sb.toString();
    }
}
