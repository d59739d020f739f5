package com.facebook.drawee.view.bigo.x;

import com.facebook.drawee.view.bigo.core.BlurAttributes;

/**
 * Base of the attribute handlers that need the view they work for (its size, its deferred load).
 */
public abstract class z implements BlurAttributes {

    /**
     * The view this handler works for, set once at construction.
     */
    public final x z;

    public z(x target) {
        z = target;
    }
}
