/*
 * Handles a failed recommendation request on the UI thread. If the fragment's UI is still
 * accessible, it re-enables loading so a scroll or reconnect can retry, and shows a no-network
 * toast.
 */
package com.eldatia.share.ui.friends;

import android.widget.Toast;

import com.eldatia.share.R;

final class RecommendFailedTask implements Runnable {
    final RecommendLoadCallback callback;

    RecommendFailedTask(RecommendLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback.fragment.isUIAccessible()) {
            this.callback.fragment.canLoad = true;
            this.callback.fragment.showToast(R.string.no_network_connection, Toast.LENGTH_SHORT);
        }
    }
}
