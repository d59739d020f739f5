/*
 * Listens for the reply to a token request made after an IP change. A server payload is passed to
 * FileTransfer.refreshToken with the shared app key and the force flag set. A result code is only
 * logged.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;

import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class IpSwitchCallback implements IFileTransferRequestListener {
    final TransferManager manager;

    IpSwitchCallback(TransferManager transferManager) {
        this.manager = transferManager;
    }

    @Override
    public final void onServerPayload(byte[] payload) throws RemoteException {
        Logger.info("Ftc_ip", "force switch");
        FileTransfer.refreshToken(payload, TransferManager.appKey, true);
    }

    @Override
    public final void onResultCode(int resCode) throws RemoteException {
        Logger.info("Ftc_X", "req token fail after chanage ip" + resCode);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
