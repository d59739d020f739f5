/*
 * Delivers responses and timeouts on the main thread: the final onResponse and onTimeout post
 * tasks through one shared main-Looper Handler, which later call onUIResponse or onUITimeout.
 */
package sg.bigo.svcapi;

import android.os.Handler;
import android.os.Looper;

public abstract class UIRequestCallback<E extends Packet> extends RequestCallback<E> {
    private static Handler sUIHandler = new Handler(Looper.getMainLooper());

    public abstract void onUIResponse(E response);

    public abstract void onUITimeout();

    public final void onResponse(E response) {
        sUIHandler.post(new UIResponseTask(this, response));
    }

    public final void onTimeout() {
        sUIHandler.post(new UITimeoutTask(this));
    }
}
