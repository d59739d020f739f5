/*
 * Callbacks that a Connection uses to report received data and each change of link or proxy state
 * to its owner.
 */
package sg.bigo.sdk.network.connection;

import java.nio.ByteBuffer;

public interface LinkListener {
    void onData(Connection connection, ByteBuffer byteBuffer);

    void onLinkClosed(Connection connection);

    void onLinkConnected(Connection connection);

    void onLinkFailed(Connection connection, int errorCode, String message);

    void onProxyConnected(Connection connection);
}
