/*
 * Implements ProxyCreator so a service locator can build the settings interface on demand from the
 * binder it receives.
 */
package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.setting.ISettingManager;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for ISettingManager into its interface for registry lookups.
 */
final class SettingBinderFactory implements ProxyCreator<Object> {
    SettingBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        // The generated asInterface returns the local object within the same process, a proxy
        // across processes, and null for a null binder.
        return ISettingManager.Stub.asInterface(input);
    }
}
