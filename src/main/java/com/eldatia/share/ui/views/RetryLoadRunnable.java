/*
 * Deferred step that swaps one medal placeholder in a FrescoTextView for its loaded image. It
 * counts completed steps in the view's pendingIndex and, once the count reaches drawHolder's size,
 * clears drawHolder and resets the counter.
 */
package com.eldatia.share.ui.views;

final class RetryLoadRunnable implements Runnable {
    final int index;
    final String key;
    final FrescoTextView textView;


    RetryLoadRunnable(FrescoTextView textViewArg, int index, String key) {
        this.textView = textViewArg;
        this.index = index;
        this.key = key;
    }

    @Override
    public final void run() {
        FrescoTextView view = this.textView;
        int current = view.pendingIndex;
        view.pendingIndex = current + 1;
        // The counter is bumped before both checks. With three held entries, runs one to three
        // each replace a placeholder, and the third run also clears and resets. With an empty
        // drawHolder, neither branch runs and the counter just grows.
        if (this.textView.drawHolder.size() >= this.textView.pendingIndex) {
            FrescoTextView.replaceMedalPlaceholder(this.textView, this.index, this.key);
        }
        if (this.textView.drawHolder.size() == this.textView.pendingIndex) {
            this.textView.drawHolder.clear();
            FrescoTextView.resetPendingIndex(this.textView);
        }
    }
}
