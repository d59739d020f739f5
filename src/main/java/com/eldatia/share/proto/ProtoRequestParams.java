/*
 * Plain holder of public request fields with no logic or validation; unset fields keep Java
 * defaults: null for lists, maps and strings, and 0 for numbers.
 */
package com.eldatia.share.proto;

import java.util.List;
import java.util.Map;

/**
 * Parameters for protocol requests
 */
public final class ProtoRequestParams {
    public List<Long> ids;

    public int code;

    public int type;

    /**
     * Unlike most numeric fields here, timeout is a long.
     */
    public long timeout;

    public int count;

    public int flags;

    public String name;

    public String text;

    public Map<String, String> extras;

    /* The request fields NearbyVideoPuller fills and VideoPostPuller.getNearByVideoPost sends. */
    public int appId;

    public String deviceId;

    public int fetchNum;

    public int operation;

    public long lastId;

    public int flag;

    public String scene;

    public String dataSource;

    public Map<String, String> extraInfo;

    public List<Long> missed;
}
