/*
 * Receives the final outcome of a mission from PublishManager's notifier visitors.
 */
package com.eldatia.share.transfer.publish;

public interface MissionListener {
    void onFailed(int errReason, int internalReason);

    void onSuccess();
}
