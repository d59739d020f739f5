/*
 * Runnable posted to the main Handler; when run, it passes its stored response to the callback's
 * onUIResponse.
 */
package sg.bigo.svcapi;

final class UIResponseTask implements Runnable {
    final UIRequestCallback callback;
    final Packet response;

    UIResponseTask(UIRequestCallback callback, Packet response) {
        this.callback = callback;
        this.response = response;
    }

    public final void run() {
        this.callback.onUIResponse(this.response);
    }
}
