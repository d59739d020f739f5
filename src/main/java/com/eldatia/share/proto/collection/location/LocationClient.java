package com.eldatia.share.proto.collection.location;

public interface LocationClient {

    /**
     * Deliver the last known location, or request a single update when there is none
     */
    void requestUpdates(LocationCallback callback);

    /**
     * Stop notify location updates.
     */
    void stopUpdates();
}
