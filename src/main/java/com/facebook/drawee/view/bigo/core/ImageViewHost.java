/*
 * ResizeAttributeApplier reads the width and height as its fallback size, and pairs
 * runBeforeNextDraw with a DeferredStepDone that calls onDeferredStepDone.
 */
package com.facebook.drawee.view.bigo.core;

/**
 * The view side of BigoImageView's attribute handlers: its current size, the release of one
 * deferred load step, and scheduling of work before the next draw.
 */
public interface ImageViewHost {

    /**
     * ResizeAttributeApplier treats zero or less as unknown and then sets no resize.
     */
    int getViewWidth();

    int getViewHeight();

    /**
     * One deferred step is done; the stored image loads when no step is left.
     */
    void onDeferredStepDone();

    /**
     * Runs the action once before the view's next draw.
     */
    void runBeforeNextDraw(Runnable action);
}
