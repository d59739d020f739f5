/*
 * Accepts PortMapping pushes and does nothing with them; ForegroundLinkd registers one in its
 * constructor.
 */
package sg.bigo.sdk.network.linkd.impl;

import sg.bigo.sdk.network.login.PortMapping;
import sg.bigo.svcapi.PushCallback;

final class EmptyPushListener extends PushCallback<PortMapping> {
    final ForegroundLinkd foregroundLinkd;

    EmptyPushListener(ForegroundLinkd foregroundLinkd) {
        this.foregroundLinkd = foregroundLinkd;
    }

    @Override
    public void onPush(PortMapping p) {}
}
