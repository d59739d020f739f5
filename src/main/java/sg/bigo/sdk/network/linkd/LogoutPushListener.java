/*
 * One-shot push handler for the logout result: on the first push it unregisters itself from the
 * owner, then logs the message type.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.login.IntByteMessage;
import sg.bigo.svcapi.PushCallback;

final class LogoutPushListener extends PushCallback<IntByteMessage> {
    final BaseLinkdManager owner;

    LogoutPushListener(BaseLinkdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPush(IntByteMessage msg) {
        owner.unregisterPushCallback(this);
        Logger.info("lorlator-net-linkd", "logout result: " + msg.type);
    }
}
