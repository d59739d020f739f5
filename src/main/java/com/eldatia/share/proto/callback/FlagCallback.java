/*
 * Callback told when a flag value changes, with a start marker.
 */
package com.eldatia.share.proto.callback;

public interface FlagCallback {
    void onFlagChanged(int newFlag, boolean isStart);
}
