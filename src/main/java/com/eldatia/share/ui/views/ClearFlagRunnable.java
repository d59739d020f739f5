/*
 * When run, sets maxLengthToastShown back to false on the ListenerEditText held by the given
 * MaxLengthFilter.
 */
package com.eldatia.share.ui.views;

final class ClearFlagRunnable implements Runnable {
    final com.eldatia.share.ui.views.ListenerEditText.MaxLengthFilter owner;

    ClearFlagRunnable(com.eldatia.share.ui.views.ListenerEditText.MaxLengthFilter maxLengthFilter) {
        owner = maxLengthFilter;
    }

    public final void run() {
        ((ListenerEditText) owner.editText).maxLengthToastShown = false;
    }
}
