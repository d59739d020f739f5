/*
 * Insertion-ordered string map for event parameters, so HiidoReportTask copies them in the order
 * they were put. getParams returns the live map rather than a copy, and the copying constructor
 * throws NullPointerException for a null map through putAll.
 */
package com.eldatia.share.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParamMap {
    private LinkedHashMap<String, String> params;

    public ParamMap() {
        this.params = new LinkedHashMap<>(20);
    }

    public ParamMap(Map<String, String> map) {
        this.params = new LinkedHashMap(20);
        this.params.putAll(map);
    }

    public final void put(String key, String value) {
        this.params.put(key, value);
    }

    public final LinkedHashMap<String, String> getParams() {
        return this.params;
    }

    public final int size() {
        return this.params.size();
    }
}
