package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.setting.SettingManager2;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for SettingManager2 into its interface for registry lookups.
 */
final class SettingBinderFactory implements ProxyCreator<Object> {
    SettingBinderFactory() {
    }

    /**
     * The service registry calls this with the received binder. The result is what lookups hand
     * back.
     */
    @Override
    public final Object create(IBinder input) {
        return SettingManager2.Stub.asInterface(input);
    }
}
