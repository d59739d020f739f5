/*
 * Delivers one signed push message: it finds the registration stored under the message code,
 * parses the body with the registered payload type, then passes the message to that listener.
 */
package sg.bigo.sdk.push.dispatch;

import sg.bigo.sdk.push.sign.SignMessage;

final class DeliverTask implements Runnable {

    final PushDispatcher dispatcher;
    final SignMessage message;

    DeliverTask(PushDispatcher dispatcher, SignMessage message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    public final void run() {
        PushDispatcher.Registration r = dispatcher.handlers.get(message.code);
        // A message is dropped without parsing if its code has no registration or if the
        // registration holds a null listener.
        if (r == null) {
            return;
        }

        if (r.listener == null) {
            return;
        }

        message.parseBody(r.type);
        r.listener.deliver(message);
    }
}
