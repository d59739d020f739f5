/*
 * Runnable that, when run, reports one finished deferred step back to the host view of the
 * ResizeAttributeApplier it was made for.
 */
package com.facebook.drawee.view.bigo.core;

/**
 * 通知View等待中的一项处理已完成
 */
final class DeferredStepDone implements Runnable {
    final ResizeAttributeApplier owner;

    /* package */ DeferredStepDone(ResizeAttributeApplier owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Tells the view one deferred step is done, so it can load once every step has reported.
        owner.host.onDeferredStepDone();
    }
}
