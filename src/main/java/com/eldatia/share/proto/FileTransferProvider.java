package com.eldatia.share.proto;

import com.eldatia.share.filetransfer2.FileTransferManagerImpl;

import sg.bigo.core.servicelocator.b;

final class FileTransferProvider implements b {
    final MasalaClient context;

    FileTransferProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds a file transfer manager from context, client config, connection and alert
        // manager.
        return new FileTransferManagerImpl(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
