/*
 * Callback that receives the new connected state when notified of a network change.
 */
package sg.bigo.svcapi;

public interface NetworkStateListener {
    void onNetworkStateChanged(boolean isConnected);
}
