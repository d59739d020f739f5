/*
 * Dispatcher with a single route: post links, which PostDeepLinkHandler handles. That handler
 * keeps the default accepts, so isAccepted never counts post links through this dispatcher.
 */
package com.eldatia.share.deeplink;

import java.util.ArrayList;
import java.util.List;

public final class PostDeepLinkDispatcher extends DeepLinkDispatcher {

    private static DeepLinkHandler postHandler = new PostDeepLinkHandler();

    private List<DeepLinkHandler> handlers = new ArrayList<>();

    public PostDeepLinkDispatcher() {
        handlers.add(postHandler);
    }

    @Override
    public List<DeepLinkHandler> getHandlers() {
        return handlers;
    }
}
