/*
 * Service-side implementation of the file transfer binder. requestFileServer builds a
 * FileServerRequest from the stored user config and the caller's arguments, then sends it through
 * the ProtocolManager. It passes a ServerResponseCallback that forwards the server's answer to the
 * listener. reportAlert only logs its three values.
 */
package com.eldatia.share.filetransfer2;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.fileserver.FileServerRequest;
import com.eldatia.share.proto.config.UserInfoStub;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;

public final class FileTransferManagerImpl extends IFileTransferManager.Stub {

    private Context context;
    private UserInfoStub config;
    private ProtocolManager client;
    private ReportObserver requestSender;

    public FileTransferManagerImpl(Context context, UserInfoStub config, ProtocolManager client, ReportObserver requestSender) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.requestSender = requestSender;
    }

    @Override
    public final void requestFileServer(boolean isPublic, long taskId, IFileTransferRequestListener listener) throws RemoteException {
        FileServerRequest req = new FileServerRequest();
        req.uid = config.getUid();
        req.ip = config.getClientIp();
        req.countryCode = config.getPendingKey();
        req.type = isPublic ? FileServerRequest.TYPE_PUBLIC : FileServerRequest.TYPE_PRIVATE;
        req.taskId = taskId;
        req.appId = config.getAppId();

        // When uid is zero, no request is sent. A non-null listener receives result code 8 at
        // once, and any RemoteException it throws is swallowed.
        if (req.uid == 0) {   // invalid user
            if (listener != null) {
                try {
                    listener.onResultCode(8);
                } catch (RemoteException e) { /* ignore */ }
            }
        } else {
            LogDelegate.info("FileTransferManager", req.toString());
            client.send(req, new ServerResponseCallback(this, listener));
        }
    }

    @Override
    public final void reportAlert(int eventType, int errorType, int errorCode) {
        String content = "reportAlert eventType=" + eventType + ", errorType=" + errorType + ", errorCode=" + errorCode;
        LogDelegate.info("FileTransferManager", content);
    }
}
