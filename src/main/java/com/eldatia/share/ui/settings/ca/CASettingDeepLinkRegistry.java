/*
 * Dispatcher whose handler list holds only CASettingDeepLink. The handler is one static instance
 * shared by all registries, while each registry builds its own list in the constructor.
 */
package com.eldatia.share.ui.settings.ca;

import com.eldatia.share.deeplink.DeepLinkHandler;
import com.eldatia.share.deeplink.DeepLinkDispatcher;

import java.util.ArrayList;
import java.util.List;

public final class CASettingDeepLinkRegistry extends DeepLinkDispatcher {

    private List<DeepLinkHandler> handlers;
    private static DeepLinkHandler handler = new CASettingDeepLink();

    public CASettingDeepLinkRegistry() {
        handlers = new ArrayList<>();
        handlers.add(handler);
    }

    @Override
    public final List<DeepLinkHandler> getHandlers() {
        return handlers;
    }
}
