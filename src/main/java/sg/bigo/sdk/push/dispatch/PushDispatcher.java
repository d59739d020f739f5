package sg.bigo.sdk.push.dispatch;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.push.sign.SignMessage;
import sg.bigo.svcapi.util.BigoHandlers;

/**
 * Dispatcher helper for bigo push subscription. <br />
 * You can <code>{@link #register(int, Class, PushListener)}</code> on specific
 * <code>type</code>(uri) values. Registered listener gets the push messages
 * dispatched with the same type value.
 */
public final class PushDispatcher {

    /**
     * The registered handlers for different push types. Will be used
     * to deliver message after deserialization.
     *
     * Note: all operations are on handler thread.
     */
    SparseArray<Registration> handlers = new SparseArray<>();

    /**
     * Register a listener on specific push message type. <br />
     *
     * The registration is executed on {@link sg.bigo.svcapi.util.BigoHandlers#getDaemonHandler()}
     * @param key           push type value
     * @param type          push message payload type, may be null
     * @param listener      the push listener
     * @param <T>           payload type
     */
    public final <T extends SignMessage.BaseMessage> void register(final int key, @Nullable Class<T> type, final PushListener listener) {
        // Registration is posted rather than applied at once, so a dispatch posted earlier on the
        // same handler runs before this listener exists.
        BigoHandlers.getDaemonHandler().post(new RegisterTask(this, type, listener, key));
    }

    /**
     * Dispatch push message to the subscriptions. <br />
     *
     * The delivery is executed on {@link sg.bigo.svcapi.util.BigoHandlers#getDaemonHandler()}
     *
     * @param message       signed push message
     */
    public final void dispatch(SignMessage message) {
        // A null message is logged and ignored, so no task is queued for it.
        if (message == null) {
            LogDelegate.warn("bigo-push", "dispatch message is null");
            return;
        }

        Logger.info("bigo-push", "dispatch type=" + message.code + ", msgId=" + message.msgId);
        BigoHandlers.getDaemonHandler().post(new DeliverTask(this, message));
    }


    /**
     * Holds a registered payload type and listener.
     */
    final class Registration<T extends SignMessage.BaseMessage> {
        /**
         * Type may be null when registered without a payload class.
         */
        public Registration(Class<T> type, PushListener listener) {
            this.type = type;
            this.listener = listener;
        }

        final Class<T> type;
        final PushListener listener;
    }
}
