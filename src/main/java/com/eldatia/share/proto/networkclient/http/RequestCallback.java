/*
 * Base request callback that turns a timeout into onFail with an IOException and code 13, the same
 * code retryOrFail uses.
 */
package com.eldatia.share.proto.networkclient.http;

import sg.bigo.svcapi.Packet;

import java.io.IOException;

public abstract class RequestCallback<T extends Packet> extends sg.bigo.svcapi.RequestCallback<T> {
    public abstract void onFail(Throwable th, int i);

    @Override
    public void onTimeout() {
        onFail(new IOException("request time out"), 13);
    }
}
