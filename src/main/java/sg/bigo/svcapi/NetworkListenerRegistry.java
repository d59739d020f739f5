/*
 * Lets a NetworkStateListener subscribe to connectivity changes through addNetworkListener.
 */
package sg.bigo.svcapi;

public interface NetworkListenerRegistry {
    void addNetworkListener(NetworkStateListener networkStateListener);
}
