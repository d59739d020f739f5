/*
 * Link sender that builds an LbsManager from the context, service config, listener registry and
 * list provider, and passes it to DelegatingLinkSender.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;

import sg.bigo.sdk.network.lbs.LbsManager;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.ListCallback;

public final class LbsLinkManager extends DelegatingLinkSender {

    public LbsLinkManager(Context context, ServiceConfig config, NetworkListenerRegistry registry, ListCallback listProvider) {
        super(new LbsManager(context, config, registry, listProvider));
    }
}
