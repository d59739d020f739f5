package com.eldatia.share.transfer.publish;

/**
 * Gets the terminal result of a mission. Progress is not reported.
 */
public interface MissionListener {
    void onFailed(int i, int i2);

    void onSuccess();
}
