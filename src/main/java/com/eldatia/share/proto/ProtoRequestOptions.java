package com.eldatia.share.proto;

import java.util.List;
import java.util.Map;

/**
 * Options for protocol requests
 */
public final class ProtoRequestOptions {
    public List<Long> ids;

    public int flags;

    /**
     * Caching starts off and retrying starts on unless the caller changes them.
     */
    public boolean cacheEnabled = false;

    public boolean retryEnabled = true;

    public int timeout;

    public int count;

    public String label;

    public int code;

    public String name;

    public String text;

    /**
     * Forced refresh starts off.
     */
    public boolean forceRefresh = false;

    public Map<String, String> extras;
}
