/*
 * Runnable that the manager posts with a 40-second delay; when it fires, it tells the manager to
 * drop the link through reconnect.
 */
package sg.bigo.sdk.network.lbs2;

import sg.bigo.log.Logger;

final class DisconnectTask implements Runnable {
    final LbsManager manager;

    DisconnectTask(LbsManager lm) {
        this.manager = lm;
    }

    @Override
    public final void run() {
        Logger.debug("lorlator-net-lbs", "mDisconnectTask run()");
        this.manager.reconnect();
    }
}
