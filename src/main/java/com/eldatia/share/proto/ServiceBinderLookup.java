/*
 * Looks up the binder for a named channel through the bound YYGlobals.service. Returns null when
 * the remote call throws RemoteException.
 */
package com.eldatia.share.proto;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.core.servicelocator.ServiceFetcher;

final class ServiceBinderLookup implements ServiceFetcher {
    ServiceBinderLookup() {
    }

    @Override
    public final IBinder fetch(String channel) {
        try {
            return YYGlobals.service.getChannelBinder(channel);
        } catch (RemoteException e) {
            return null;
        }
    }
}
