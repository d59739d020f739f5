package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.filetransfer2.IFileTransferManager;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for IFileTransferManager into its interface for registry lookups.
 */
final class ShareBinderFactory implements ProxyCreator<Object> {
    ShareBinderFactory() {
    }

    /**
     * The service registry calls this with the received binder. The result is what lookups hand
     * back.
     */
    @Override
    public final Object create(IBinder input) {
        return IFileTransferManager.Stub.asInterface(input);
    }
}
