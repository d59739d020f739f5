/*
 * Runnable queued by BLiveStatApi.reportGeneralEventDefer; when it runs, it passes the stored
 * event id and copied map to StatisSdk's deferred general-event report.
 */
package com.eldatia.share.stat;

import java.util.HashMap;

import sg.bigo.sdk.blivestat.StatisSdk;

final class DeferredEventTask implements Runnable {
    final BLiveStatApi owner;
    final String eventId;
    final HashMap events;

    DeferredEventTask(BLiveStatApi bLiveStatApi, String eventId, HashMap hashMap) {
        this.owner = bLiveStatApi;
        this.eventId = eventId;
        this.events = hashMap;
    }

    @Override
    public final void run() {
        StatisSdk.getInstance().reportGeneralEventDefer(this.eventId, this.events);
    }
}
