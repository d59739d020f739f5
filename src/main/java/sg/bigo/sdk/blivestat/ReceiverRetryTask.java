/*
 * Runs the sender's trySend on the scheduler after NetworkChangeReceiver finds the network
 * connected.
 */
package sg.bigo.sdk.blivestat;

final class ReceiverRetryTask implements Runnable {
    final NetworkChangeReceiver receiver;

    ReceiverRetryTask(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.sender.trySend();
    }
}
