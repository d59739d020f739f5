/*
 * Takes a list of hosts and sends an HTTP request to the first one, handing the rest of the list
 * to IpListResponseHandler.
 */
package com.eldatia.share.proto;

import java.util.List;

import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.svcapi.util.ListCallback;

final class IpListFetcher implements ListCallback {
    final MasalaClient context;

    IpListFetcher(MasalaClient client) {
        context = client;
    }

    @Override
    public final void accept(List<String> list) {
        if (list != null) {
            // Null, empty, or longer-than-30 lists cause no request at all.
            if (!list.isEmpty() && list.size() <= 30) {
                // remove(0) shortens the caller's own list, and that shortened list is what the
                // handler keeps as its pending hosts.
                ServiceRegistry.get(HttpClient.class).executeRequest((String) list.remove(0), new IpListResponseHandler(this, list));
            }
        }
    }
}
