/*
 * Receives third-party push messages from the connection layer and posts each one to
 * ThirdPartyPushHandler on the background handler under its own wake lock tag. A null message is
 * still posted, and the handler ignores it.
 */
package sg.bigo.sdk.push;

import sg.bigo.sdk.push.proto.ThirdPartyAppPushMsg;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.util.BigoHandlers;

final class ThirdPartyPushListener extends PushCallback<ThirdPartyAppPushMsg> {
    final PushService owner;

    ThirdPartyPushListener(PushService pushService) {
        super();
        this.owner = pushService;
    }

    @Override
    public final void onPush(ThirdPartyAppPushMsg pushMsg) {
        PushUtil.postWithWakeLock(PushUtil.getContext(), BigoHandlers.getOtherHandler(), new ThirdPartyPushHandler(this.owner, pushMsg), "sg.bigo.sdk.push.thirdParty.wakeLock");
    }
}
