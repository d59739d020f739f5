package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.w;
import sg.bigo.sdk.blivestat.info.GeneralBaseStaticsInfo;

/**
 * Receives statistic events from the service process and forwards them to the local blivestat
 * reporter.
 */
final class BliveStatEventSender extends sg.bigo.sdk.blivestat.ah.z {
    BliveStatEventSender() {
    }

    @Override
    public final void z(byte[] data, int uri, boolean immediate) throws RemoteException {
        w.y("YYGlobals", "reportBaseEvent uri: " + uri);
        GeneralBaseStaticsInfo item = new GeneralBaseStaticsInfo(data, uri);
        sg.bigo.sdk.blivestat.j.z().y(sg.bigo.common.z_2.w(), item, immediate);
    }

    @Override
    public final void z(String event, String[] keys, String[] values, boolean immediate)
            throws RemoteException {
        w.y("YYGlobals", "reportGeneralEvent: " + event);
        Map<String, String> extra = null;
        // Extras are dropped (null map) when either array is null or their lengths differ; the
        // event itself is still sent.
        if (!(keys == null || values == null || keys.length != values.length)) {
            extra = new HashMap<String, String>();
            for (int i = 0; i < keys.length; i++) {
                extra.put(keys[i], values[i]);
            }
        }
        // Immediate events go through the direct report call; the others are queued.
        if (immediate) {
            sg.bigo.sdk.blivestat.j.z().z(event, extra);
        } else {
            sg.bigo.sdk.blivestat.j.z().y(event, extra);
        }

    }
}
