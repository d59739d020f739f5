/*
 * When run, stores a listener and payload type under an int key in the dispatcher's handler map.
 * PushDispatcher.register posts it to the daemon handler, so the map is written on that handler.
 */
package sg.bigo.sdk.push.dispatch;

final class RegisterTask implements Runnable {

    final PushDispatcher dispatcher;
    final Class type;
    final PushListener listener;
    final int key;

    RegisterTask(PushDispatcher dispatcher, final Class type, final PushListener listener, final int key) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void run() {
        PushDispatcher.Registration registration = dispatcher.new Registration<>(type, listener);
        // A second registration for the same key replaces the earlier one.
        dispatcher.handlers.put(key, registration);
    }
}
