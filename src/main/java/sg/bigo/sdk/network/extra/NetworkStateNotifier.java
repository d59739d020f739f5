/*
 * Runnable that NetworkReceiver.notifyListeners posts to the main looper to deliver one
 * connectivity value to one listener. It catches anything the listener throws, so a failing
 * listener does not propagate out of the main-thread handler.
 */
package sg.bigo.sdk.network.extra;

import sg.bigo.svcapi.NetworkStateListener;

final class NetworkStateNotifier implements Runnable {
    final boolean connected;
    final NetworkReceiver receiver;
    final NetworkStateListener listener;

    NetworkStateNotifier(NetworkReceiver networkReceiver, NetworkStateListener networkStateListener, boolean connected) {
        this.receiver = networkReceiver;
        this.listener = networkStateListener;
        this.connected = connected;
    }

    @Override
    public final void run() {
        try {
            this.listener.onNetworkStateChanged(this.connected);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
