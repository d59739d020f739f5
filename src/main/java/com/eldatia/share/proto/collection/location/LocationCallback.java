package com.eldatia.share.proto.collection.location;

import com.eldatia.share.utils.location.LocationInfo;

/**
 * Interface definition for a callback to be invoked when Location of device is changed.
 */
public interface LocationCallback {

    /**
     * Called when the location has changed.
     *
     * @param info The new location, as a {@link LocationInfo} object.
     */
    void onLocation(LocationInfo info);
}
