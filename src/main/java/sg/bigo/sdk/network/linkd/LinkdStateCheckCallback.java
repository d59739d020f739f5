/*
 * Callback run when the device id step finishes; it disconnects the target with reason 18 only if
 * the target is still the owner's login connection.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.sdk.network.util.DeviceIdManager;

final class LinkdStateCheckCallback implements DeviceIdManager.DoneCallback {
    final BaseLinkdManager owner;
    final LinkdConnection target;

    LinkdStateCheckCallback(BaseLinkdManager owner, LinkdConnection target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onDone() {
        if (target == owner.loginConn) {
            target.disconnectWithReason(18);
        }
    }
}
