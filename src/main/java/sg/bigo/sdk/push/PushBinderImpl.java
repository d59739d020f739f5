/*
 * Service-side implementation of IPushBinder. init stores the packet sender, protocol manager and
 * service config, builds a TokenUploader and registers this object for connection-state changes.
 * Before init runs, the query methods return false or 0 and token requests report -1 to the
 * callback. Each connection-state change from the packet sender is broadcast to the remote
 * listeners registered through the binder.
 */
package sg.bigo.sdk.push;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.sdk.push.token.TokenSender;
import sg.bigo.sdk.push.token.TokenUploader;

public final class PushBinderImpl extends IPushBinder.Stub implements ConnStatListener {

    /**
     * RemoteCallbackList tracks listeners from other processes and drops those whose hosting
     * process dies.
     */
    private final RemoteCallbackList<ILinkdConnStatListener> listeners;
    private PacketSender linkdManager;
    private ProtocolManager connection;
    private ServiceConfig statProvider;
    private TokenSender tokenManager;

    public PushBinderImpl() {
        listeners = new RemoteCallbackList<ILinkdConnStatListener>();
    }

    public void init(final PacketSender linkdManager, final ProtocolManager connection,
            final ServiceConfig statProvider) {
        this.linkdManager = linkdManager;
        this.connection = connection;
        this.statProvider = statProvider;
        this.tokenManager = new TokenUploader(statProvider, connection);
        // Registering last means callbacks can arrive only after every field has been set.
        this.linkdManager.addConnStatListener(this);
    }

    @Override
    public boolean isConnected() {
        return connection == null ? false : connection.isValid();
    }

    @Override
    public int getConnectState() {
        // Returns the config's uid, or 0 before init; getLinkdState likewise returns its visitor
        // uid.
        return statProvider == null ? 0 : statProvider.getUid();
    }

    @Override
    public int getLinkdState() {
        return statProvider == null ? 0 : statProvider.getVisitorUid();
    }

    @Override
    public void registerListener(final ILinkdConnStatListener listener) {
        listeners.register(listener);
    }

    @Override
    public void unregisterListener(final ILinkdConnStatListener listener) {
        listeners.unregister(listener);
    }

    @Override
    public void requestToken(final int type, final String token, final int locId, final IIntCallback cb)
            throws RemoteException {
        if (tokenManager == null) {
            cb.onIntUpdated(-1);
            return;
        }
        // The result reaches cb through a RemoteResultCallback; requestTokenLite instead calls
        // deleteToken with a RemoteCallbackAdapter.
        tokenManager.sendToken(type, token, locId, new RemoteResultCallback(this, cb));
    }

    @Override
    public void requestTokenLite(final int locId, final IIntCallback cb) throws RemoteException {
        if (tokenManager == null) {
            cb.onIntUpdated(-1);
            return;
        }
        tokenManager.deleteToken(locId, new RemoteCallbackAdapter(this, cb));
    }

    @Override
    public void onLinkdConnStat(final int connStat) {
        // Synchronizing on the list keeps broadcasts from overlapping, because each beginBroadcast
        // must be closed by finishBroadcast before the next begins.
        synchronized (listeners) {
            final int totalCount = listeners.beginBroadcast();
            // finishBroadcast is still required with zero listeners, because beginBroadcast has
            // already been called.
            if (totalCount == 0) {
                listeners.finishBroadcast();
                return;
            }
            try {
                for (int i = 0; i < totalCount; i++) {
                    try {
                        listeners.getBroadcastItem(i).onConnStatChanged(connStat);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A failing listener is skipped, so later listeners still get this
                        // state change.
                        continue;
                    }
                }
            } finally {
                // The finally keeps begin and finish paired even if a listener throws an unchecked
                // exception.
                listeners.finishBroadcast();
            }
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int uid, byte[] cookies) {
        // Do-nothing
    }

}
