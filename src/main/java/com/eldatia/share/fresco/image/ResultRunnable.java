/*
 * Applies a new result on the UI thread: it stores the reference in the subscriber's holder,
 * attaches that holder and then releases the pending one.
 */
package com.eldatia.share.fresco.image;

final class ResultRunnable implements Runnable {

    final HolderSubscriber owner;
    final com.facebook.common.references.CloseableReference result;

    ResultRunnable(final HolderSubscriber owner, final com.facebook.common.references.CloseableReference result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Used when a subscriber was started without fetchInto and so never had a holder set.
        if (owner.holder == null) {
            owner.holder = new ImageHolder();
        }
        // A null result is stored too, so attachHolder also runs for invalid images.
        owner.holder.reference = result;
        owner.attachHolder(owner.holder);
        // The pending holder is closed only after attachHolder, so the previous image stays valid
        // until its replacement has been handed over.
        ImageHolder.close(owner.pendingHolder);
    }

}
