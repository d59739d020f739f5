/*
 * Runs a subclass's setup lazily: initialize calls onInit under a lock on this instance and sets
 * the volatile flag only after onInit returns, so once one call completes onInit never runs again,
 * while a throwing onInit is retried on the next call.
 */
package sg.bigo.core.service;

import android.content.Context;

public abstract class AbstractService implements Service2 {

    private volatile boolean initialized;

    public AbstractService() {
        this.initialized = false;
    }

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public final void initialize(Context ctx) {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    onInit(ctx);
                    initialized = true;
                }
            }
        }
    }

    protected abstract void onInit(Context ctx);
}
