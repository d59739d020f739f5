/*
 * Supplies session ids to SessionStatManager. Each id is whatever advertising id UploadManager
 * holds at the time, which MasalaClient.setDeviceId sets.
 */
package com.eldatia.share.proto;

import sg.bigo.sdk.blivestat.UploadManager;
import sg.bigo.sdk.network.stat.SessionStatManager;

final class BlivestatIdProvider implements SessionStatManager.SessionIdGenerator {
    final MasalaClient owner;

    BlivestatIdProvider(MasalaClient owner) {
        this.owner = owner;
    }

    @Override
    public final String generateSessionId() {
        return UploadManager.getAdvertisingId();
    }
}
