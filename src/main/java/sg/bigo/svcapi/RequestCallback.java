/*
 * Base for request handlers: decoded replies go to onResponse(E), or raw ones to the four-argument
 * overload when needRawResponse returns true, and expiry goes to onTimeout. Error codes go to
 * onError.
 */
package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.log.LogDelegate;

public abstract class RequestCallback<E extends Packet> extends ProtocolCallback<E> {
    public static int ERR_SERVICE_DISCONNECT = 1;
    public static int ERR_UNKNOWN = 0;
    private static final String TAG = "RequestCallback";

    public abstract void onResponse(E response);

    public abstract void onTimeout();

    public void onResponse(ByteBuffer res, int code, int seqId, String info) {
    }

    public boolean needRawResponse() {
        return false;
    }

    /**
     * A removal caused by a reset is turned into onTimeout, so the caller still gets a final
     * callback; any other removal is silent.
     */
    public void onRemoveSend(boolean isReset) {
        if (isReset) {
            LogDelegate.info(TAG, "RequestCallback onRemoveSend by reset " + getResClzName());
            onTimeout();
        }
    }

    /**
     * The default only logs the code and response uri; subclasses that need error handling must
     * override it.
     */
    public void onError(int code) {
        LogDelegate.warn(TAG, "RequestCallback onError " + code + " not handled for " + getResUri());
    }
}
