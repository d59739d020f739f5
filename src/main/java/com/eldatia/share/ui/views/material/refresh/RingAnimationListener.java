/*
 * On each repeat of a spinner animation, moves a ring to its next color and closes its trim. It
 * then steps the shared rotation counter through 0 to 4, or, if a reset is pending, hides the
 * arrow and sets a 1333 ms duration instead.
 */
package com.eldatia.share.ui.views.material.refresh;

import android.view.animation.Animation;

final class RingAnimationListener implements Animation.AnimationListener {

    final MaterialRefreshDrawable owner;
    final MaterialRefreshDrawable.Ring ring;

    RingAnimationListener(MaterialRefreshDrawable drawable, MaterialRefreshDrawable.Ring ring) {
        this.owner = drawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.rotation = 0.0F;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ring.storeOriginalValues();
        ring.goToNextColor();
        // Setting the end trim to the start trim collapses the arc to zero length before the next
        // cycle grows it again.
        ring.setEndTrim(ring.getStartTrim());
        if(owner.resetPending) {
            owner.resetPending = false;
            animation.setDuration(1333L);
            ring.setShowArrow(false);
        } else {
            owner.rotation+= 1.0F;
            // The counter wraps after five repeats, for example 4 + 1 = 5 gives 0.
            owner.rotation = owner.rotation % 5.0F;
        }

    }

    @Override
    public final void onAnimationEnd(Animation animation) {

    }
}
