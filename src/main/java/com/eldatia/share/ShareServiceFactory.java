/*
 * Supplies the HTTP framework with its client settings and its event listener, building a new
 * HttpServiceConfig and a new NetworkHttpCallback on each call.
 */
package com.eldatia.share;

import com.eldatia.share.proto.networkclient.http.HttpServiceConfig;
import com.eldatia.share.stat.NetworkHttpCallback;

import sg.bigo.framework.net.HttpProvider;
import sg.bigo.framework.service.http.core.HttpConfig;
import sg.bigo.framework.service.http.core.HttpEventListener;

public final class ShareServiceFactory implements HttpProvider {

    @Override
    public final HttpConfig getClient() {
        return new HttpServiceConfig();
    }

    @Override
    public final HttpEventListener getService() {
        return new NetworkHttpCallback();
    }
}
