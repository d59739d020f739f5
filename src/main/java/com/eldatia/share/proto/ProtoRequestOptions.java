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

    /* The request fields the pullers fill (HotPuller, LabelVideoPuller) and VideoPostPuller sends. */
    public int appId;

    /** Upload session id; RecContext takes it as its session id. */
    public String sessionId;

    public int fetchNum;

    public int requestIndex;

    /** 1 reload, 2 load more, 3 the first reload ever. */
    public int operation;

    public String scene;

    public String subTab;

    public String instatusTab;

    public Map<String, String> extraParams;

    public boolean allowVuid;

    public boolean hasVuid;

    public List<Long> missed;

    /** Passed on as isRemoteSave: decides which read flags each returned item gets. */
    public boolean quick;
}
