/*
 * Gives subclasses a public final host, fixed at construction, through which they reach the view's
 * size and its draw scheduling.
 */
package com.facebook.drawee.view.bigo.core;

/**
 * Base of the attribute handlers that need the view they work for (its size, its deferred load).
 */
public abstract class ViewHostAttributes implements BlurAttributes {

    public final ImageViewHost host;

    public ViewHostAttributes(ImageViewHost target) {
        host = target;
    }
}
