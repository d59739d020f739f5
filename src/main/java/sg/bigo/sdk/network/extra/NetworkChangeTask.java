/*
 * Deferred network check: when run, it tells the receiver's listeners the connected state current
 * at run time, not the state when it was posted.
 */
package sg.bigo.sdk.network.extra;

final class NetworkChangeTask implements Runnable {
    final NetworkReceiver receiver;

    NetworkChangeTask(NetworkReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }

    @Override
    public final void run() {
        this.receiver.notifyListeners(this.receiver.connected);
    }
}
