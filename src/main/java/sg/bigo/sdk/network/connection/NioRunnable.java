/*
 * Lets the selector loop reach a channel and hand it read and write readiness.
 */
package sg.bigo.sdk.network.connection;

import java.nio.channels.SelectableChannel;

interface NioRunnable {
    SelectableChannel getChannel();

    boolean isConnectPending();

    void onReadable();

    void onWritable();
}
