/*
 * Receives the file server's reply or a timeout for one request and passes the outcome to the
 * requester's listener. A resCode of 200 sends the payload through onServerPayload, and any other
 * code goes through onResultCode. A timeout sends result code 13.
 */
package com.eldatia.share.filetransfer2;

import android.os.RemoteException;

import com.eldatia.share.fileserver.FileServerResponse;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class ServerResponseCallback extends RequestCallback<FileServerResponse> {

    final FileTransferManagerImpl manager;
    final IFileTransferRequestListener listener;

    ServerResponseCallback(FileTransferManagerImpl manager, IFileTransferRequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(FileServerResponse res) {
        LogDelegate.info("FileTransferManager", "handleRequestUploadServerRes, res:" + res);
        // With no listener, the response is only logged as an error. RemoteExceptions from the
        // listener are printed and not rethrown.
        if (listener != null) {
            try {
                if (res.resCode == 200) {
                    listener.onServerPayload(res.payload);
                } else {
                    listener.onResultCode(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogDelegate.error("FileTransferManager", "handleRequestUploadServerRes listener null");
        }
    }

    @Override
    public void onTimeout() {
        LogDelegate.error("FileTransferManager", "requestToken timeout");
        if (listener != null) {
            try {
                // 13: request timed out
                listener.onResultCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
