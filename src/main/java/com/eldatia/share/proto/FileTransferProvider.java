/*
 * Supplies the service locator with a new FileTransferManagerImpl binder on each get(), built from
 * the held MasalaClient's context, client config, connection and alert manager.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.filetransfer2.FileTransferManagerImpl;

import sg.bigo.core.servicelocator.BinderHolder;

final class FileTransferProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    FileTransferProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new FileTransferManagerImpl(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
