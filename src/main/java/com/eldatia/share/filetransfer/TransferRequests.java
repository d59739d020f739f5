/*
 * Sends requests to the file transfer manager exposed by YYGlobals. Both methods return true only
 * when the call was handed over without error. An unbound service, a null manager or a
 * RemoteException yields false after the stack trace is printed.
 */
package com.eldatia.share.filetransfer;

import android.os.RemoteException;

import com.eldatia.share.filetransfer2.IFileTransferManager;
import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import com.eldatia.share.filetransfer2.RequestListenerWrapper;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;

public final class TransferRequests {

    public static boolean requestTokenAsync(boolean isDownload, long fileSize, IFileTransferRequestListener callback) {
        IFileTransferManager filetransferManager = null;
        try {
            filetransferManager = YYGlobals.getFileTransferManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (null == filetransferManager) {
            return false;
        }
        try {
            // The answer arrives later through the listener, wrapped in a RequestListenerWrapper;
            // a true return only means the request was sent.
            filetransferManager.requestFileServer(isDownload, fileSize, new RequestListenerWrapper(callback));
            return true;
        } catch (RemoteException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean sendTokenParams(int tokenType, int code, int value) {
        IFileTransferManager filetransferManager = null;
        try {
            filetransferManager = YYGlobals.getFileTransferManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (null == filetransferManager) {
            return false;
        }
        try {
            // The three values are passed through unchanged as an alert report.
            filetransferManager.reportAlert(tokenType, code, value);
            return true;
        } catch (RemoteException e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
