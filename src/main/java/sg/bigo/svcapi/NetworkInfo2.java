/*
 * Read-only connectivity view: connected or not, and an integer network type.
 */
package sg.bigo.svcapi;

public interface NetworkInfo2 {
    boolean isConnected();

    int getNetworkType();
}
