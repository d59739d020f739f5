package sg.bigo.sdk.push.dispatch;

import sg.bigo.sdk.push.sign.SignMessage;

/**
 * Callback for push messages of one registered type; invoked on the daemon handler thread from a
 * queued delivery task.
 */
public interface PushListener {
    /**
     * Deliver push message. The message body has already been parsed with
     * the payload type registered for the message type.
     */
    void deliver(SignMessage message);
}
