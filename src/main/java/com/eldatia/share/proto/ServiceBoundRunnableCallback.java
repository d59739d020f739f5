package com.eldatia.share.proto;

/**
 * Runs a queued runnable on the first bind (YYGlobals.runWhenBound) and then removes itself, so the
 * runnable runs once even across rebinds.
 */
final class ServiceBoundRunnableCallback implements YYGlobals.YYServiceBoundListener {
    private final Runnable runnable;

    ServiceBoundRunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onYYServiceBound(boolean bound) {
        // The listener is removed before bound is checked, so after a failed bind the runnable
        // never runs.
        YYGlobals.removeBoundListener(this);
        if (bound) {
            runnable.run();
        }
    }
}
