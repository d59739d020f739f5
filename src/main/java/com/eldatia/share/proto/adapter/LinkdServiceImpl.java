/*
 * Implements the service side of Linkd by answering each query from the PacketSender given at
 * construction. A login registers a LoginCallback with the sender under a fresh request id.
 */
package com.eldatia.share.proto.adapter;

import android.os.RemoteException;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.link.PacketSender;

public final class LinkdServiceImpl extends Linkd.Stub {
    private PacketSender sender;

    public LinkdServiceImpl(PacketSender sender) {
        this.sender = sender;
    }

    public final int getState() throws RemoteException {
        return this.sender.getSessionId();
    }

    public final int getStatus() throws RemoteException {
        return this.sender.getStatus();
    }

    public final void diagnose() throws RemoteException {
        LogDelegate.error("mark", "LinkdWrapper.diagnose not implemented");
    }

    public final void login(LoginResultListener listener) throws RemoteException {
        // The same request id keys the listener registration and the later markSessionEnd in
        // LoginCallback, which pairs the start and end of one login.
        String requestId = SessionStatManager.getInstance().markSessionStart((byte) 4);
        this.sender.registerListener(requestId, new LoginCallback(this, requestId, listener));
    }

    public final boolean isConnected() throws RemoteException {
        return this.sender.isValid();
    }

    public final long getLastHeartbeat() throws RemoteException {
        return this.sender.getTxBytes();
    }

    public final long getUptime() throws RemoteException {
        return this.sender.getRxBytes();
    }
}
