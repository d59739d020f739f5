/*
 * A Runnable that refreshes the cached active-network info; it keeps the given receiver, but run
 * does not use it.
 */
package sg.bigo.framework.connectivity;

import sg.bigo.common.NetworkUtils;

final class ConnectivityTask implements Runnable {

    final ConnectivityReceiver source;

    ConnectivityTask(ConnectivityReceiver receiver) {
        this.source = receiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NetworkUtils.refreshActiveNetworkInfo();
    }
}
