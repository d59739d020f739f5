package com.eldatia.share.proto.y;

/**
 * Single abstract method, so it can be implemented with a lambda.
 */
public interface FlagCallback {
    void onFlagChanged(int newFlag, boolean isStart);
}
