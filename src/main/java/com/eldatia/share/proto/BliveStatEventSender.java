/*
 * Receives statistics events over binder and forwards them to the StatisSdk singleton. Raw byte
 * events become base events. Named events with parallel key and value arrays become general
 * events, reported at once or deferred depending on the immediate flag.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.info.GeneralBaseStaticsInfo;

final class BliveStatEventSender extends sg.bigo.sdk.blivestat.BLiveStatisSender.BLiveStatisSenderStub {
    BliveStatEventSender() {
    }

    @Override
    public final void sendBytes(byte[] data, int uri, boolean immediate) throws RemoteException {
        LogDelegate.debug("YYGlobals", "reportBaseEvent uri: " + uri);
        GeneralBaseStaticsInfo item = new GeneralBaseStaticsInfo(data, uri);
        sg.bigo.sdk.blivestat.StatisSdk.getInstance().reportBaseEvent(sg.bigo.common.AppContextHolder.getContext(), item, immediate);
    }

    @Override
    public final void sendStats(String event, String[] keys, String[] values, boolean immediate)
            throws RemoteException {
        LogDelegate.debug("YYGlobals", "reportGeneralEvent: " + event);
        Map<String, String> extra = null;
        // Extras are built only when both arrays exist and have equal length. Otherwise the event
        // is still reported, with a null map. A key given twice keeps its last value, so keys {a,
        // a} with values {1, 2} yield a=2.
        if (!(keys == null || values == null || keys.length != values.length)) {
            extra = new HashMap<String, String>();
            for (int i = 0; i < keys.length; i++) {
                extra.put(keys[i], values[i]);
            }
        }
        if (immediate) {
            sg.bigo.sdk.blivestat.StatisSdk.getInstance().reportGeneralEventImmediately(event, extra);
        } else {
            sg.bigo.sdk.blivestat.StatisSdk.getInstance().reportGeneralEventDefer(event, extra);
        }

    }
}
