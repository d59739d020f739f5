/*
 * Runnable that calls its callback's onUITimeout when the main Handler runs it.
 */
package sg.bigo.svcapi;

final class UITimeoutTask implements Runnable {
    final UIRequestCallback callback;

    UITimeoutTask(UIRequestCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.onUITimeout();
    }
}
