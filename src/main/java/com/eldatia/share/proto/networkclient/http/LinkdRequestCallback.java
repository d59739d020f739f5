/*
 * Adapts this package's RequestCallback to the svcapi callback that ProtoSourceHelper.send
 * expects. Instance creation and responses pass straight through. A timeout goes to
 * NetworkClient.retryOrFail with this request's model, which either resends once or fails with
 * code 13.
 */
package com.eldatia.share.proto.networkclient.http;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.Packet;

import java.io.IOException;

final class LinkdRequestCallback extends sg.bigo.svcapi.RequestCallback {
    final RequestCallback callback;
    final NetworkClient networkClient;
    final NetworkClient.RequestModel requestModel;

    LinkdRequestCallback(NetworkClient client, RequestCallback callback, NetworkClient.RequestModel requestModel) {
        this.networkClient = client;
        this.callback = callback;
        this.requestModel = requestModel;
    }

    @Override
    public final Packet createNewInstance() {
        return this.callback.getNewInstance();
    }

    @Override
    public final void onResponse(Packet result) {
        this.callback.onResponse(result);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.debug("NetworkClient", "LINKD Timeout=" + this.requestModel.request.uri());
        // The same RequestModel is passed back, so its finished flag stops a second retry.
        NetworkClient.retryOrFail(this.networkClient, this.requestModel, new IOException("linkd request failed"), this.callback);
    }
}
